package animation;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

/** A pulse on a view while something runs (the place search): start() begins it, stop() ends it. */
public final class PlaceAnimator {
    public final View view;
    private ObjectAnimator pulse;

    public PlaceAnimator(View view) {
        this.view = view;
    }

    public void start() {
        stop();
        pulse = ObjectAnimator.ofFloat(view, "alpha", 1f, 0.6f);
        pulse.setDuration(600);
        pulse.setRepeatMode(ValueAnimator.REVERSE);
        pulse.setRepeatCount(ValueAnimator.INFINITE);
        pulse.start();
    }

    public void stop() {
        if (pulse != null) {
            pulse.cancel();
            pulse = null;
        }
        view.setAlpha(1f);
    }
}
