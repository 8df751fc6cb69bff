package material;

import androidx.compose.material3.Shapes;
import androidx.compose.material3.ShapesKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

/** MaterialTheme's shapes as the composition provides them. */
public final class ShapesLocal {
    public static final ProvidableCompositionLocal<Shapes> local = ShapesKt.getLocalShapes();
}
