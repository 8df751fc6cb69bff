/*
 * Handles taps on the three tracking buttons. It maps the button id to a TrackingMode and asks the
 * updater to set the current user's mode for the active circle. The data store, dialog, updater
 * and loading-dialog slot all live on the binding object, so they must be set before a click.
 */
package app.events.ui;

import app.account2.MultiCallback;
import app.account2.UserTrackingUpdater;
import dialogs.LoadingDialog;
import app.groupdetail.members.TaskRunnable;
import camera.capture.ExecutorProvider;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import java.util.HashMap;

import net.zalmevex.android.R;
import net.zalmevex.android.model.CircleModel;
import net.zalmevex.android.model.UserModel;
import net.zalmevex.android.persistance.DataStore;

public final class TrackingModeClickListener implements View.OnClickListener {

    public final ExecutorProvider binding;
    public final ReauthCallback callbacks;

    public final Context context;

    public TrackingModeClickListener(ExecutorProvider binding, ReauthCallback callbacks, Context context) {
        this.binding = binding;
        this.callbacks = callbacks;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        UserModel.TrackingMode mode;
        int id = view.getId();
        if (id == R.id.btn_track_all) {

            mode = UserModel.TrackingMode.ANYTIME;

        } else if (id == R.id.btn_track_places) {

            mode = UserModel.TrackingMode.PLACES;

        } else if (id == R.id.btn_track_none) {

            mode = UserModel.TrackingMode.NEVER;

        } else {
            // Any other view id throws, so this listener belongs only on the three buttons.
            throw new IllegalArgumentException("not a valid tracing mode");
        }

        CircleModel circle = ((DataStore) binding.dataStore).getActiveGroup();
        UserModel user = ((DataStore) binding.dataStore).getCurrentUser();


        // With no active circle, no current user, or an unchanged mode for this circle, the dialog
        // is just dismissed and nothing is sent.
        if (circle == null || user == null || mode == user.getTrackingMode(circle)) {

            ((Dialog) binding.dialog).dismiss();
            return;
        }
        HashMap<String, String> trackingModes = new HashMap<>();
        // Only the active circle's entry is sent, keyed by circle id with the mode's string form.
        trackingModes.put(circle.getId(), mode.str);

        ((UserTrackingUpdater) binding.updater).updateTracking(user, trackingModes, false,
                new TaskRunnable(9, this, callbacks),
                new MultiCallback(13, this, context));

        // Shown after updateTracking returns, and kept on the binding rather than in this
        // listener.
        binding.loadingDialog = LoadingDialog.show(context);
    }
}
