/*
 * Tints surface colours by elevation, using theme attributes read once at construction. blendAlpha
 * changes a colour only when the overlay is enabled and the colour, made opaque, equals the theme
 * surface colour. The result keeps the input's alpha.
 */
package app.theme;

import app.tracking.TrackingHelper;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

import app.core.util2.AppHelpers;

import app.graphics.ColorUtils;

public final class ElevationOverlay {

    /**
     * Math.round(5.1) gives 5, used as the alpha of the accent layer.
     */
    public static final int elevationScale = (int) Math.round(5.1000000000000005d);

    public final int backgroundColor;
    public final boolean hasOverlay;
    public final int overlayColor;
    public final float density;
    public final int surfaceColor;

    public ElevationOverlay(Context context) {
        TypedValue resolveThemeAttribute = AppHelpers.resolveThemeAttribute(context, 2130968965);
        // Enabled only when the attribute resolves with type 18 and non-zero data. Missing colour
        // attributes fall back to 0.
        boolean enabled = resolveThemeAttribute != null && resolveThemeAttribute.type == 18 && resolveThemeAttribute.data != 0;
        TypedValue resolveThemeAttribute2 = AppHelpers.resolveThemeAttribute(context, 2130968964);
        int overlay = resolveThemeAttribute2 != null ? resolveThemeAttribute2.data : 0;
        TypedValue resolveThemeAttribute3 = AppHelpers.resolveThemeAttribute(context, 2130968963);
        int accent = resolveThemeAttribute3 != null ? resolveThemeAttribute3.data : 0;
        TypedValue resolveThemeAttribute4 = AppHelpers.resolveThemeAttribute(context, 2130968838);
        int surface = resolveThemeAttribute4 != null ? resolveThemeAttribute4.data : 0;
        float displayDensity = context.getResources().getDisplayMetrics().density;
        this.hasOverlay = enabled;
        this.overlayColor = overlay;
        this.backgroundColor = accent;
        this.surfaceColor = surface;
        this.density = displayDensity;
    }

    public final int blendAlpha(float elevation, int color) {
        if (!this.hasOverlay || ColorUtils.setAlphaComponent(color, 255) != this.surfaceColor) {
            return color;
        }
        // For the fraction below, density 2 and elevation 8 give log1p(4) ≈ 1.609, times 4.5 plus
        // 2 ≈ 9.24, so about 0.092. A zero or negative elevation or density gives 0.
        float density = this.density;
        // Overlay strength grows logarithmically with the elevation, capped at full strength
        float min = (density <= 0.0f || elevation <= 0.0f) ? 0.0f : Math.min((((float) Math.log1p(elevation / density)) * 4.5f) + 2.0f, 100.0f) / 100.0f;
        int alpha = Color.alpha(color);
        int blend = TrackingHelper.blendColors(min, ColorUtils.setAlphaComponent(color, 255), this.overlayColor);
        // The accent layer at alpha 5 goes on top only for a positive fraction and a non-zero
        // accent colour.
        if (min > 0.0f) {
            int accentColor = this.backgroundColor;
            if (accentColor != 0) {
                blend = ColorUtils.compositeColors(ColorUtils.setAlphaComponent(accentColor, elevationScale), blend);
            }
        }
        return ColorUtils.setAlphaComponent(blend, alpha);
    }
}
