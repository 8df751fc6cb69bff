/*
 * Handles actions sent back from wear notifications. It cancels the notification by id, then
 * branches on extra_type to open navigation, post a dictated chat message to the active group, or
 * start or stop CheckinService. startNavigation is public and static, and
 * FamilonetWearableListenerService calls it too.
 */
package net.zalmevex.android.receiver;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.RemoteInput;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.persistance.ChatHelper;
import net.zalmevex.android.service.CheckinService;

/**
 * The receiving point for wear notification user actions.
 */
public class WearableActionReceiver extends AppBroadcastReceiver {

    @Override
    protected final void handleIntent(final FamilonetApplication application, final Intent intent) {
        // Intents without extra_type return early, and the notification is not cancelled.
        if (!intent.hasExtra("extra_type")) {
            return;
        }

        // A missing id defaults to 0, so id 0 is the one cancelled.
        final int notificationId = intent.getIntExtra("extra_notification_id", 0);

        // This dismisses the notification on the wear.
        NotificationManagerCompat.from(application).cancel(notificationId);

        final String type = intent.getStringExtra("extra_type");
        // Any other type is only logged.
        switch (type) {
            case "navigation":
                // Missing coordinates default to NaN and reach the URI as the text "NaN".
                double latitude  = intent.getDoubleExtra("extra_lat", Double.NaN);
                double longitude = intent.getDoubleExtra("extra_long", Double.NaN);
                startNavigation(latitude, longitude, application);
                break;
            case "chat":
                final Bundle results = RemoteInput.getResultsFromIntent(intent);
                // With no RemoteInput results, message stays null and createMessage is still
                // called with it.
                String message = null;
                if (results != null) {
                    CharSequence response = results.getCharSequence("extra_voice_input");
                    message = response.toString();
                }
                e.a.a_2.b("WearableActionReceiver chat notification, msg: %s", message);
                ChatHelper.createMessage(null, message, application.component.dataStore().getActiveGroupId(), FamilonetApplication.get(application));
                break;
            case "start_checkin":
               application.startService(new Intent(application, CheckinService.class));
                break;
            case "stop_checkin":
                application.stopService(new Intent(application, CheckinService.class));
                break;
            default:
                e.a.a_2.d("Unknown type %s", type);
                break;
        }
    }

    /**
     * Builds a navigation URI from the raw doubles, so 52.5 and 13.4 give
     * "google.navigation:q=52.5,13.4". FLAG_ACTIVITY_NEW_TASK is needed because the context here
     * is not an activity.
     */
    public static void startNavigation(double latitude, double longitude, Context context) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("google.navigation:q=" + latitude + "," + longitude));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        final int mode = PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP;
        final PowerManager.WakeLock wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(mode, "WearableActionReceiver");
        // The 1000 ms timeout releases the screen-waking lock automatically.
        wakeLock.acquire(1000);

        final KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        KeyguardManager.KeyguardLock keyguardLock = keyguardManager.newKeyguardLock("Familonet");
        // The keyguard is disabled so the navigation activity can appear without unlocking.
        keyguardLock.disableKeyguard();

        context.startActivity(intent);
    }
}
