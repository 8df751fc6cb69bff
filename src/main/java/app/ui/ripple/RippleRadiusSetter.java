/*
 * Singleton helper that forwards a radius to RippleDrawable.setRadius, which takes the radius in
 * pixels.
 */
package app.ui.ripple;

import android.graphics.drawable.RippleDrawable;

import org.jetbrains.annotations.NotNull;

public final class RippleRadiusSetter {

    public static final RippleRadiusSetter INSTANCE = new RippleRadiusSetter();

    public final void setRippleRadius(@NotNull RippleDrawable rippleDrawable, int radius) {
        rippleDrawable.setRadius(radius);
    }
}
