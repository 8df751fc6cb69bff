/*
 * Checkbox that can tint its button with a four-state color list built from theme colors.
 * setUseMaterialThemeColors applies that list or clears the tint. onAttachedToWindow reapplies it
 * when the flag is on but no tint is present.
 */
package ui.checkbox;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import compat.MapRequest;

import theme.TrackingHelper;

import widget.ButtonTintHelper;

public final class MaterialCheckBox extends MapRequest {

    public static final int[][] ENABLED_STATES;
    public ColorStateList tintList;
    public boolean useMaterialThemeColors;

    static {
        // Rows map by index to the colors array: enabled and checked, enabled and unchecked,
        // disabled and checked, disabled and unchecked.
        ENABLED_STATES = new int[][]{{android.R.attr.state_enabled, android.R.attr.state_checked}, {android.R.attr.state_enabled, -android.R.attr.state_checked}, {-android.R.attr.state_enabled, android.R.attr.state_checked}, {-android.R.attr.state_enabled, -android.R.attr.state_checked}};
    }

    public MaterialCheckBox(final Context context, final AttributeSet set) {
        super(context, set);
    }


    private ColorStateList getMaterialThemeColorsTintList() {
        // Built on first use and cached, so later calls return the same list.
        if (this.tintList == null) {
            final int[] array = new int[4];
            final int n = TrackingHelper.resolveColor(this, 2130968808);
            final int n2 = TrackingHelper.resolveColor(this, 2130968822);
            final int n3 = TrackingHelper.resolveColor(this, 2130968838);
            // Three colors are resolved from the view's theme. The enabled checked state uses
            // factor 1.0, the enabled unchecked state 0.54, and both disabled states 0.38.
            array[0] = TrackingHelper.blendColors(1.0f, n3, n);
            array[1] = TrackingHelper.blendColors(0.54f, n3, n2);
            array[2] = TrackingHelper.blendColors(0.38f, n3, n2);
            array[3] = TrackingHelper.blendColors(0.38f, n3, n2);
            this.tintList = new ColorStateList(MaterialCheckBox.ENABLED_STATES, array);
        }
        return this.tintList;
    }


    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A tint already set elsewhere is left in place.
        if (this.useMaterialThemeColors && ButtonTintHelper.getTintList(this) == null) {
            this.setUseMaterialThemeColors(true);
        }
    }


    public void setUseMaterialThemeColors(final boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        if (useMaterialThemeColors) {
            ButtonTintHelper.setTintList(this, this.getMaterialThemeColorsTintList());
        } else {
            // Clearing keeps the cached tintList for a later re-enable.
            ButtonTintHelper.setTintList(this, null);
        }
    }
}
