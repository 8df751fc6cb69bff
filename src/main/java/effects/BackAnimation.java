package effects;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import app.animation.RevealAnimation;

/** Slides a panel down out of view by the given distance and hides it. */
public final class BackAnimation extends TranslateAnimation {
    public BackAnimation(View view, float toBelow) {
        super(0f, 0f, 0f, toBelow);
        setDuration(300);
        setInterpolator(new AccelerateInterpolator());
        setAnimationListener(new RevealAnimation.VisibilityListener(view, View.GONE));
    }
}
