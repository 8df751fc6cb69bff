/*
 * Acts on the update check's reply. It holds the activity that hosts the flow, the manager that
 * launches it and a flag that gates it. When the flag is set and an update is available, onSuccess
 * starts the immediate flow against that activity.
 */
package com.google.firebase.messaging;

import android.app.Activity;
import android.content.IntentSender;
import app.logging.Logger2;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

/**
 * The circle list's update check: when asked for (checkUpdate) and an update is available, the
 * immediate update flow starts; its result comes back as request 4693.
 */
public final class p_2 implements OnSuccessListener<AppUpdateInfo> {
    public final Activity activity;
    public final boolean checkUpdate;
    public final AppUpdateManager updateManager;

    public p_2(Activity activity, boolean checkUpdate, AppUpdateManager updateManager) {
        this.activity = activity;
        this.checkUpdate = checkUpdate;
        this.updateManager = updateManager;
    }

    @Override
    public void onSuccess(AppUpdateInfo info) {
        // Nothing starts when checkUpdate is false or the availability is anything else.
        if (checkUpdate && info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
            try {
                updateManager.startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, activity, 4693);
            } catch (IntentSender.SendIntentException e) {
                // A failure to send the flow's intent is only logged and not retried.
                Logger2.warn(e);
            }
        }
    }
}
