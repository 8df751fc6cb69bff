/*
 * Computes a ripple radius as half of I0.c_2.c applied to the size, plus density.S(extraRadius)
 * when bounded.
 */
package app.ui.ripple;

public abstract class RippleUtils {

    /** Extra radius added to bounded ripples. */
    public static final float extraRadius;

    static {
        extraRadius = 10;
    }

    public static final float computeRippleRadius(w1.b_2 density, boolean bounded, long size) {
        // Example: if I0.c_2.c returns 200, an unbounded ripple gets 100, and a bounded one gets
        // 100 plus density.S(10).
        float halfDistance = I0.c_2.c(C6.e_2.g(I0.f_2.d(size), I0.f_2.b(size))) / 2.0f;
        float extra = extraRadius;
        return bounded ? density.S(extra) + halfDistance : halfDistance;
    }
}
