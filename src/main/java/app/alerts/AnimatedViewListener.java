package app.alerts;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

/**
 * At the end of the overlay's animation the overlay leaves its parent (when asked to) and the end
 * action runs.
 */
public final class AnimatedViewListener extends AnimatorListenerAdapter {
    public final int kind;
    public final AnimatedView view;
    public final Runnable endAction;

    public AnimatedViewListener(int kind, AnimatedView view, Runnable endAction) {
        this.kind = kind;
        this.view = view;
        this.endAction = endAction;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (view.removeFromParentOnEnd && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (endAction != null) {
            endAction.run();
        }
    }
}
