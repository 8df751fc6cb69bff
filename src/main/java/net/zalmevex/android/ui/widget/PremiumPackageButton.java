/*
 * A frame layout for a premium package choice: title and description text, a save badge, and an
 * inner button. setStyle recolours the text and the button's ripple background for one of three
 * styles. setClickListener, setTitle and setDescription go straight to the bound child views. The
 * @BindView fields must be filled before any of these methods run.
 */
package net.zalmevex.android.ui.widget;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import display.DisplayUtils;

import net.zalmevex.android.R;

public class PremiumPackageButton extends FrameLayout {

    @BindView(R.id.premium_title)
    public TextView title;

    @BindView(R.id.premium_description)
    public TextView description;

    @BindView(R.id.premium_save_amount)
    public TextView saveAmount;

    @BindView(R.id.premium_save_badge)
    public LinearLayout saveBadge;

    /**
     * Its background must be a RippleDrawable; setStyle casts it.
     */
    @BindView(R.id.premium_button)
    public LinearLayout premiumButton;

    public void setStyle(final @NonNull PremiumButtonStyle style) {
        // White is the ripple colour unless WHITE overrides it; LIGHT and TRANSPARENT keep white.
        int ripple = ContextCompat.getColor(getContext(), R.color.zalmevex_white);
        // Only TRANSPARENT draws a border (1.5 dp); with a width of 0 the other styles show none.
        float strokeWidth = 0.0F;
        int backgroundColor;
        switch (style) {
            case WHITE:
                backgroundColor = ContextCompat.getColor(getContext(), R.color.zalmevex_white);
                ripple = ContextCompat.getColor(getContext(), R.color.light_pink);
                title.setTextColor(ContextCompat.getColor(getContext(), R.color.zalmevex_red_pastel));
                description.setTextColor(ContextCompat.getColor(getContext(), R.color.light_pink));
                break;
            case LIGHT:
                backgroundColor = ContextCompat.getColor(getContext(), R.color.light_pink);
                title.setTextColor(ContextCompat.getColor(getContext(), R.color.zalmevex_white));
                description.setTextColor(ContextCompat.getColor(getContext(), R.color.zalmevex_red_pastel));
                break;
            case TRANSPARENT:
                backgroundColor = ContextCompat.getColor(getContext(), android.R.color.transparent);
                strokeWidth = 1.5F;
                title.setTextColor(ContextCompat.getColor(getContext(), R.color.zalmevex_white));
                description.setTextColor(ContextCompat.getColor(getContext(), R.color.light_pink));
                break;
            // The enum has three constants and each has its own case, so this branch only keeps
            // backgroundColor assigned for the compiler.
            default:
                backgroundColor = 0;
                break;
        }
        // Throws ClassCastException if premiumButton's background is not a RippleDrawable.
        RippleDrawable rippleDrawable = (RippleDrawable) premiumButton.getBackground();
        // ColorStateList uses the first state set that matches, so pressed, focused or activated
        // give ripple, and the empty set at the end matches every other state and gives
        // backgroundColor.
        int[][] colorStateList = {{android.R.attr.state_pressed}, {android.R.attr.state_focused}
                , {android.R.attr.state_activated}, new int[]{}};
        int[] colorList = {ripple, ripple, ripple, backgroundColor};
        rippleDrawable.setColor(new ColorStateList(colorStateList, colorList));

        // Get the GradientDrawable from the RippleDrawable
        GradientDrawable container = (GradientDrawable) rippleDrawable.findDrawableByLayerId(R.id.gradientDrawable);

        // Null when the ripple has no gradient layer
        if (container != null) {
            // set background color
            container.setColor(backgroundColor);
            // The int cast drops the fraction of the pixel width. The stroke is always white, and
            // a width of 0 turns it off.
            container.setStroke((int) DisplayUtils.dpToPx(this.getResources(), strokeWidth), ContextCompat.getColor(getContext(), R.color.zalmevex_white));
        }
    }

    public void setClickListener(final OnClickListener clickListener) {
        // The listener goes on the inner premiumButton, not on this frame.
        premiumButton.setOnClickListener(clickListener);
    }

    public void setDescription(final String text) {
        description.setText(text);
    }

    public void setTitle(final String text) {
        title.setText(text);
    }

    protected PremiumPackageButton() {
        super(null);
    }

    /**
     * Each constant has its own branch in setStyle.
     */
    public enum PremiumButtonStyle {
        WHITE,
        LIGHT,
        TRANSPARENT
    }
}
