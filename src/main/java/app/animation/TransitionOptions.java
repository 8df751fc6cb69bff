package app.animation;

import android.app.Activity;
import android.view.View;
import androidx.core.app.ActivityOptionsCompat;

/** The options of an activity start that moves a shared view into the new screen. */
public final class TransitionOptions {
    private TransitionOptions() {
    }

    public static ActivityOptionsCompat makeOptions(Activity activity, View sharedView, String transitionName) {
        return ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedView, transitionName);
    }
}
