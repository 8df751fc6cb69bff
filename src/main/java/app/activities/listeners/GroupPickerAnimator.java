/*
 * A Runnable for GroupPickerActivity with two actions. Action 0 plays the splash overlay's exit:
 * it scales the view from 1 to its expandedScale with an overshoot and, in parallel, fades its
 * colour to transparent. The status-bar change goes to the scale animator's listener. Any other
 * action asks the activity to refresh the account.
 */
package app.activities.listeners;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.view.animation.OvershootInterpolator;


import app.alerts.AnimatedView;
import app.alerts.AnimatedViewListener;
import app.alerts.AnimatedViewUpdateListener;


import compat.ColorCompat;

import net.zalmevex.android.R;
import net.zalmevex.android.activities.GroupPickerActivity;

public final class GroupPickerAnimator implements Runnable {

    public final int action;
    public final GroupPickerActivity activity;

    public GroupPickerAnimator(GroupPickerActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                AnimatedView animatedView = activity.splashView;
                // Once the overlay is gone the status bar takes the list's colour.
                Runnable endAction = () -> activity.getWindow().setStatusBarColor(ColorCompat.getColor(activity, R.color.status_bar_group_picker));
                ValueAnimator ofFloat = ValueAnimator.ofFloat(1.0f, animatedView.expandedScale);
                ofFloat.setDuration((long) animatedView.duration);
                // With tension 1.0, the scale passes expandedScale slightly and settles back on
                // it.
                ofFloat.setInterpolator(new OvershootInterpolator(1.0f));
                ofFloat.addUpdateListener(new AnimatedViewUpdateListener(animatedView, 0));
                ofFloat.addListener(new AnimatedViewListener(0, animatedView, endAction));
                ValueAnimator ofObject = ValueAnimator.ofObject(new ArgbEvaluator(), ColorCompat.getColor(animatedView.getContext(), 2131099856), ColorCompat.getColor(animatedView.getContext(), android.R.color.transparent));
                // The colour fade lasts 60% of the scale duration; for example, a duration of 500
                // gives 300 ms.
                ofObject.setDuration((int) (animatedView.duration * 0.6));
                ofObject.addUpdateListener(new AnimatedViewUpdateListener(animatedView, 1));
                // Posting hands the start to the view's message queue, so both animators start
                // together after run returns.
                animatedView.post(() -> {
                    AnimatorSet set = new AnimatorSet();
                    set.playTogether(ofFloat, ofObject);
                    set.start();
                });
                return;
            default:
                activity.refreshAccount();
                return;
        }
    }
}
