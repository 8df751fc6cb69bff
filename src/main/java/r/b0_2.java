package r;

import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.DrawableUtils;

/** AppCompat's DrawableUtils under its R8 name: whether a drawable may be mutated. */
public final class b0_2 {
    public static boolean a(Drawable drawable) {
        return DrawableUtils.canSafelyMutateDrawable(drawable);
    }
}
