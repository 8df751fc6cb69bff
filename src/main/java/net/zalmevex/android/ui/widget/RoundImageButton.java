/*
 * A round image button used as a ModeButton. It swaps in a gradient background and gives the
 * background and icon their base colours. reset undoes a highlight by scaling from 1.1 back to 1.0
 * and reapplying those colours. TrackingModeSwitch.highlightButton sets the highlighted flag.
 */
package net.zalmevex.android.ui.widget;

import app.util2.AppUtils;

import compat.ColorCompat;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.appcompat.widget.AppCompatImageButton;

import controls.ModeButton;

public class RoundImageButton extends AppCompatImageButton implements ModeButton {

    @NonNull
    public final GradientDrawable backgroundDrawable;
    @NonNull
    public final Drawable iconDrawable;
    @NonNull
    public final Context context;
    public boolean highlighted;

    public RoundImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Set before the background is read, so the GradientDrawable cast gets this resource's
        // drawable.
        setBackgroundResource(2131231335);

        this.context = context;
        backgroundDrawable = (GradientDrawable) getBackground();
        iconDrawable = getDrawable();

        backgroundDrawable.setColor(ColorCompat.getColor(context, 2131099700));
        iconDrawable.setColorFilter(ColorCompat.getColor(context, 2131099701), PorterDuff.Mode.SRC_ATOP);
    }

    public final void reset() {
        // On a button that is not highlighted, reset only clears the flag and plays no animation.
        if (highlighted) {
            AppUtils.playScaleAnimation(this, 1.1f, 1.0f, 0, new AccelerateDecelerateInterpolator());
            backgroundDrawable.setColor(ColorCompat.getColor(context, 2131099700));
            iconDrawable.setColorFilter(ColorCompat.getColor(context, 2131099701), PorterDuff.Mode.SRC_ATOP);
        }
        highlighted = false;
    }

}
