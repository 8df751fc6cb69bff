package b;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** AppCompat's resource loading under the name R8 gave it. */
public final class a_2 {
    private a_2() {
    }

    public static Drawable m(Context context, int resId) {
        return androidx.appcompat.content.res.AppCompatResources.getDrawable(context, resId);
    }
}
