/*
 * Supplies one shared ripple theme. Its default color is the fixed J0.t_2.b_3 value, and its alpha
 * set is chosen from two MapRequest presets by testing N_2.r of that same color against 0.5.
 */
package app.ui.ripple;

import J0.N_2;

/**
 * Default theming values for ripples.
 */
public final class DefaultRippleTheme implements RippleTheme {

    public static final DefaultRippleTheme INSTANCE = new DefaultRippleTheme();

    @Override
    public final long defaultColor(androidx.compose.runtime.Composer composer) {
        composer.Q(2042140174);
        long adaptiveRippleColor = J0.t_2.b_3;
        N_2.r(adaptiveRippleColor);
        composer.p(false);
        return adaptiveRippleColor;
    }

    @Override
    public final RippleAlpha rippleAlpha(androidx.compose.runtime.Composer composer) {
        RippleAlpha rippleAlpha;
        composer.Q(-1629816343);

        // If the color has high luminance, use a different alpha.
        if (N_2.r(J0.t_2.b_3) > 0.5) {
            // A result above 0.5 picks brightAlpha; exactly 0.5 or below picks darkAlpha.
            rippleAlpha = MapRequest.brightAlpha;
        } else {
            rippleAlpha = MapRequest.darkAlpha;
        }

        composer.p(false);
        return rippleAlpha;
    }
}
