/*
 * Starts ZoneProcessorService, copying the incoming "trigger_type" string extra onto the service
 * intent.
 */
package net.zalmevex.receiver;

import android.content.Context;
import android.content.Intent;

import net.zalmevex.service.ZoneProcessorService;

public class StartZoneProcessorReceiver extends IntentHandlingReceiver {

    @Override
    protected final void handleIntent(Context context, Intent intent) {
        Intent service = new Intent(context, ZoneProcessorService.class);
        // When the extra is missing, the service intent still gets the key, with a null value.
        service.putExtra("trigger_type", intent.getStringExtra("trigger_type"));

        context.startService(service);
    }

}
