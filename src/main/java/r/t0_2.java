package r;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

/** AppCompat's resource manager under its R8 name: f loads a drawable (vector or not) by id. */
public final class t0_2 {
    public Drawable f(Context context, int id) {
        return AppCompatResources.getDrawable(context, id);
    }
}
