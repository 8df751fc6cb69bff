/*
 * Logs the receipt and starts PowerConnectedService with a fresh explicit intent, passing nothing
 * from the incoming intent.
 */
package net.zalmevex.receiver;

import android.content.Context;
import android.content.Intent;

import app.logging.Logger;

import net.zalmevex.service.PowerConnectedService;

public class StartPowerConnectedReceiver extends IntentHandlingReceiver {

    @Override
    protected final void handleIntent(Context context, Intent intent) {
        Logger.debug("StartPowerConnectedReceiver");
        context.startService(new Intent(context, PowerConnectedService.class));
    }

}
