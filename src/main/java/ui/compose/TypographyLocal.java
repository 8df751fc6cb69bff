package ui.compose;

import androidx.compose.material3.Typography;
import androidx.compose.material3.TypographyKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

/** MaterialTheme's typography as the composition provides it. */
public final class TypographyLocal {
    public static final ProvidableCompositionLocal<Typography> local = TypographyKt.getLocalTypography();
}
