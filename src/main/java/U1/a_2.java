package U1;

/** AndroidX's ColorUtils under the name R8 gave it. */
public final class a_2 {
    private a_2() {
    }

    /** The colour with the given alpha (0-255). */
    public static int h(int color, int alpha) {
        return androidx.core.graphics.ColorUtils.setAlphaComponent(color, alpha);
    }

    /** The first colour drawn over the second. */
    public static int f(int foreground, int background) {
        return androidx.core.graphics.ColorUtils.compositeColors(foreground, background);
    }
}
