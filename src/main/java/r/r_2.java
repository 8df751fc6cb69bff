package r;

import android.graphics.PorterDuff;

/** AppCompat's drawable manager under its R8 name: the default tint mode (b). */
public final class r_2 {
    public static final PorterDuff.Mode b = PorterDuff.Mode.SRC_IN;
}
