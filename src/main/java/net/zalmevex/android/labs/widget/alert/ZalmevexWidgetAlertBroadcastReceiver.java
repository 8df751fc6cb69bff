/*
 * Handles the alert widget's tap broadcast: it pulls an AlertLauncher from the application's
 * component and calls startFromAlert with the receiving context.
 */
package net.zalmevex.android.labs.widget.alert;

import app.feature.AlertLauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.injection2.AppComponent;

import net.zalmevex.android.FamilonetApplication;

public class ZalmevexWidgetAlertBroadcastReceiver extends BroadcastReceiver {
    public AlertLauncher alertSender;

    @Override public final void onReceive(Context context, Intent intent) {
        // The application is reached through the given context, so the receiver needs no injection
        // of its own; every dependency comes from this component.
        AppComponent appComponent = FamilonetApplication.fromContext(context).appComponent;
        alertSender = appComponent.alertLauncherProvider.get();
        appComponent.analyticsServiceProvider.get();
        appComponent.analyticsDispatcherProvider.get();
        alertSender.startFromAlert(context);
    }
}
