/*
 * Relays a broadcast to UploadEventsService, copying the started_from_alarm flag into the service
 * intent.
 */
package net.zalmevex.android.receiver;

import android.content.Intent;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.service.UploadEventsService;

/**
 * Starts the UploadEventsService, passing on whether it was started from an alarm.
 */
public class StartUploadEventsReceiver extends AppBroadcastReceiver {

    @Override
    protected final void handleIntent(final FamilonetApplication application, final Intent intent) {
        Intent newIntent = new Intent(application, UploadEventsService.class);
        boolean startedFromAlaram = false;
        // Without the extra, the service intent carries no flag at all, and false is logged.
        if (intent.hasExtra("started_from_alarm")) {
            startedFromAlaram = intent.getBooleanExtra("started_from_alarm", false);
            newIntent.putExtra("started_from_alarm", startedFromAlaram);
        }
        e.a.a_2.b("StartUploadEventsReceiver, startService,startedFromAlarm:%s", startedFromAlaram);
        application.startService(newIntent);
    }
}
