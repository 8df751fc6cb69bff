/*
 * Reacts to any broadcast by starting the places flow through the app component's AlertLauncher,
 * passing the receiving context, an empty string and false.
 */
package net.zalmevex.android.tracking.campaigns.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.feature.AlertLauncher;

import net.zalmevex.android.FamilonetApplication;

public class CreatePlaceBroadcastReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        ((AlertLauncher) FamilonetApplication.fromContext(context).appComponent.alertLauncherProvider.get())
                .startFromPlaces(context, "", false);
    }
}
