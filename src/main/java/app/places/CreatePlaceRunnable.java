/*
 * Action bound to the create-place activity. Kind 0 posts a DelayedNavigationTask with code 13 to
 * the main thread 150 ms later, and any other kind calls onBackPressed at once.
 */
package app.places;

import android.os.Handler;
import android.os.Looper;

import tasks.DelayedNavigationTask;
import callbacks2.Action;
import net.zalmevex.android.feature.places.CreatePlaceActivity;

public final class CreatePlaceRunnable implements Action {
    public final int kind;
    public final CreatePlaceActivity activity;

    public CreatePlaceRunnable(CreatePlaceActivity createPlaceActivity, int i) {
        kind = i;
        this.activity = createPlaceActivity;
    }

    @Override
    public final void call() {
        CreatePlaceActivity activity = this.activity;
        switch (kind) {
            case 0:
                // The main-looper Handler makes the task run on the UI thread whichever thread
                // calls call().
                new Handler(Looper.getMainLooper()).postDelayed(new DelayedNavigationTask(activity, 13), 150);
                return;
            default:
                activity.onBackPressed();
        }
    }
}
