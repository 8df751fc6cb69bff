/*
 * On receipt, logs the action, calls FamilonetApplication.startServiceAlarms and then starts
 * GeoFenceUpdateService.
 */
package net.zalmevex.receiver;

import android.content.Context;
import android.content.Intent;

import app.logging.Logger;

import net.zalmevex.FamilonetApplication;
import net.zalmevex.service.GeoFenceUpdateService;

public class BootReceiver extends IntentHandlingReceiver {

    @Override
    protected final void handleIntent(Context context, Intent intent) {
        // A null intent is logged as "no intent" instead of failing.
        String action = intent != null ? intent.getAction() : "no intent";
        Logger.debug("Service started with action %s", action);

        FamilonetApplication.startServiceAlarms(context);

        context.startService(new Intent(context, GeoFenceUpdateService.class));
    }

}
