package r;

/** AppCompat's ThemeUtils under its R8 name: the state sets of tint lists. */
public final class H0_2 {
    public static final int[] b = {-android.R.attr.state_enabled};
    public static final int[] c = {android.R.attr.state_focused};
    public static final int[] d = {android.R.attr.state_pressed};
    public static final int[] e = {android.R.attr.state_checked};
    public static final int[] f = new int[0];
}
