package animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Kind 0 shows the view as its slide-in starts; kind 1 hides it (GONE) once its slide-out ends.
 */
public final class VisibilityAnimatorListener extends AnimatorListenerAdapter {
    public final View view;
    public final int kind;

    public VisibilityAnimatorListener(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (kind == 0) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (kind != 0) {
            view.setVisibility(View.GONE);
        }
    }
}
