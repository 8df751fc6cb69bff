/*
 * Copies the trigger_type string extra of the incoming broadcast into a new intent that starts
 * ZoneProcessorService.
 */
package net.zalmevex.android.receiver;

import android.content.Intent;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.service.ZoneProcessorService;

/**
 * Starts the ZoneProcessorService with the received trigger type.
 */
public class StartZoneProcessorReceiver extends AppBroadcastReceiver {

    @Override
    protected final void handleIntent(final FamilonetApplication application, final Intent intent) {
        String triggerType = intent.getStringExtra("trigger_type");

        Intent zoneProcessorIntent = new Intent(application, ZoneProcessorService.class);
        // A missing extra is read as null and passed on as null.
        zoneProcessorIntent.putExtra("trigger_type", triggerType);
        application.startService(zoneProcessorIntent);
    }
}
