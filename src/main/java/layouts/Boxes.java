/*
 * Forwards to Compose foundation's BoxKt: boxMeasurePolicy gets the policy for an alignment and
 * min-constraint flag, and box emits a Box with no content, passing the caller's change bits
 * through.
 */
package layouts;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;

/** An inlined Box's measure policy, and an empty Box. */
public final class Boxes {
    public static MeasurePolicy boxMeasurePolicy(Alignment alignment, boolean propagateMinConstraints) {
        return BoxKt.maybeCachedBoxMeasurePolicy(alignment, propagateMinConstraints);
    }

    public static void box(Modifier modifier, Composer composer, int changed) {
        BoxKt.Box(modifier, composer, changed);
    }
}
