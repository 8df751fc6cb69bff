/*
 * An image button that flips between two states on each toggle, animating between two colours over
 * 300 ms, retinting its icon and running its background transition forwards or backwards. The
 * colours come from optional XML attributes. Clicks go through a ClickDispatcher with code 2, and
 * each animation frame is passed to an AnimatorUpdateDispatcher with code 1. isSelected reports
 * the flag kept here.
 */
package net.zalmevex.android.ui.profile;

import compat.ColorCompat;

import core.AnimatorUpdateDispatcher;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;

import app.location2.ClickDispatcher;

import androidx.appcompat.widget.AppCompatImageButton;

import net.zalmevex.android.R;

public final class GenderSwitchButton extends AppCompatImageButton {

    public static final int DEFAULT_FLAG = 0;
    public static final int DEFAULT_STATE = DEFAULT_FLAG; // the same initial state under the name the click dispatcher reads

    /**
     * Starts false and is flipped only by toggle, after the visuals have changed.
     */
    public boolean selected;

    @ColorRes
    public int unselectedColorRes;
    @ColorRes
    public int selectedColorRes;

    public final Context context;
    public final TransitionDrawable backgroundDrawable;
    public final Drawable iconDrawable;

    public GenderSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GenderSwitchButton);

            try {
                unselectedColorRes = typedArray.getResourceId(0, 2131099856);
                selectedColorRes = typedArray.getResourceId(1, 2131101072);
            } finally {
                // Recycled in finally, so the array is released even if reading throws.
                typedArray.recycle();
            }
        }

        this.context = context;
        // The background must be a TransitionDrawable, or this cast throws.
        backgroundDrawable = (TransitionDrawable) getBackground();
        iconDrawable = getDrawable();

        // The icon starts with the tint that toggle applies when leaving the selected state, which
        // matches the initial selected == false.
        iconDrawable.setColorFilter(ColorCompat.getColor(context, selectedColorRes), PorterDuff.Mode.SRC_ATOP);

        setOnClickListener(new ClickDispatcher(this, 2));
    }

    public final void toggle() {
        if (selected) {
            animateColor(ColorCompat.getColor(context, unselectedColorRes), ColorCompat.getColor(context, selectedColorRes));
            iconDrawable.setColorFilter(ColorCompat.getColor(context, selectedColorRes), PorterDuff.Mode.SRC_ATOP);
            // Both branches use 300 ms, the same duration as animateColor, so the colour animation
            // and the background transition finish together.
            backgroundDrawable.reverseTransition(300);
        } else {
            animateColor(ColorCompat.getColor(context, selectedColorRes), ColorCompat.getColor(context, unselectedColorRes));
            iconDrawable.setColorFilter(ColorCompat.getColor(context, unselectedColorRes), PorterDuff.Mode.SRC_ATOP);
            backgroundDrawable.startTransition(300);
        }

        selected = !selected;
    }

    public final void animateColor(@ColorInt int initialColor, @ColorInt int finalColor) {
        ValueAnimator colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), initialColor, finalColor);
        colorAnimator.setDuration(300);
        colorAnimator.addUpdateListener(new AnimatorUpdateDispatcher(this, 1));
        colorAnimator.start();
    }

    @Override
    public final boolean isSelected() {
        return selected;
    }
}
