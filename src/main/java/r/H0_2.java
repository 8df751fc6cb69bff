package r;

import android.content.Context;
import android.content.res.ColorStateList;

import androidx.appcompat.widget.ThemeUtils;

/** AppCompat's ThemeUtils under its R8 name: the state sets of tint lists and the theme colour lookups. */
public final class H0_2 {
    public static final int[] b = {-android.R.attr.state_enabled};
    public static final int[] c = {android.R.attr.state_focused};
    public static final int[] d = {android.R.attr.state_pressed};
    public static final int[] e = {android.R.attr.state_checked};
    public static final int[] f = new int[0];

    public static int b(Context context, int attr) {
        return ThemeUtils.getDisabledThemeAttrColor(context, attr);
    }

    public static int c(Context context, int attr) {
        return ThemeUtils.getThemeAttrColor(context, attr);
    }

    public static ColorStateList d(Context context, int attr) {
        return ThemeUtils.getThemeAttrColorStateList(context, attr);
    }
}
