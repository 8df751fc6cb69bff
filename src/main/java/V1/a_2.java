package V1;

import android.graphics.drawable.Drawable;

/** AndroidX's DrawableCompat under the name R8 gave it. */
public final class a_2 {
    private a_2() {
    }

    public static void g(Drawable drawable, int tint) {
        androidx.core.graphics.drawable.DrawableCompat.setTint(drawable, tint);
    }
}
