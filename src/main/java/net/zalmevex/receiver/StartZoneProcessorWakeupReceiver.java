/*
 * Starts ZoneProcessorWakeupService for each received intent without passing on any extras.
 */
package net.zalmevex.receiver;

import android.content.Context;
import android.content.Intent;

import net.zalmevex.service.ZoneProcessorWakeupService;

public class StartZoneProcessorWakeupReceiver extends IntentHandlingReceiver {

    @Override
    protected final void handleIntent(Context context, Intent intent) {
        Intent service = new Intent(context, ZoneProcessorWakeupService.class);

        context.startService(service);
    }

}
