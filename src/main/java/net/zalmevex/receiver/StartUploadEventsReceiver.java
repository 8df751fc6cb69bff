/*
 * Starts UploadEventsService and passes on the "started_from_alarm" flag when the incoming intent
 * carries it.
 */
package net.zalmevex.receiver;

import android.content.Context;
import android.content.Intent;

import net.zalmevex.persistance.ChatHelper;
import net.zalmevex.service.UploadEventsService;

public class StartUploadEventsReceiver extends IntentHandlingReceiver {

    @Override
    protected final void handleIntent(Context context, Intent intent) {
        Intent service = new Intent(context, UploadEventsService.class);

        boolean startedFromAlarm = false;
        // Without the extra, the service intent gets no flag at all and the log shows false.
        if (intent.hasExtra("started_from_alarm")) {
            startedFromAlarm = intent.getBooleanExtra("started_from_alarm", false);
            service.putExtra("started_from_alarm", startedFromAlarm);
        }

        ChatHelper.log("StartUploadEventsReceiver, startService,startedFromAlarm:" + startedFromAlarm);
        context.startService(service);
    }

}
