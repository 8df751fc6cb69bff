package app.alerts;

import android.animation.ValueAnimator;

/**
 * Kind 0 scales the overlay's icon, kind 1 sets the overlay's background colour, as the animator
 * runs.
 */
public final class AnimatedViewUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final AnimatedView view;
    public final int kind;

    public AnimatedViewUpdateListener(AnimatedView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (kind == 0) {
            float scale = (Float) animation.getAnimatedValue();
            view.iconView.setScaleX(scale);
            view.iconView.setScaleY(scale);
        } else {
            view.setBackgroundColor((Integer) animation.getAnimatedValue());
        }
    }
}
