/*
 * Slides a view up from below into its place over 300 ms, slowing as it lands, and shows the view
 * as the slide starts; the nested listener applies a given visibility at an animation's start or
 * end.
 */
package app.animation;

import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

/** Slides a panel up into view from the given distance below its place. */
public final class RevealAnimation extends TranslateAnimation {
    public RevealAnimation(View view, float fromBelow) {
        // Only Y moves, from fromBelow pixels down to zero, so the view ends where layout placed
        // it.
        super(0f, 0f, fromBelow, 0f);
        setDuration(300);
        setInterpolator(new DecelerateInterpolator());
        setAnimationListener(new VisibilityListener(view, View.VISIBLE));
    }

    /** Sets the view's visibility when the animation starts (reveal) or ends (hide). */
    public static final class VisibilityListener implements AnimationListener {
        private final View view;
        private final int visibility;

        public VisibilityListener(View view, int visibility) {
            this.view = view;
            this.visibility = visibility;
        }

        @Override
        public void onAnimationStart(android.view.animation.Animation animation) {
            // Only VISIBLE is applied at start, so a hiding listener leaves the view shown until
            // the animation ends.
            if (visibility == View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAnimationEnd(android.view.animation.Animation animation) {
            view.setVisibility(visibility);
        }

        @Override
        public void onAnimationRepeat(android.view.animation.Animation animation) {
        }
    }
}
