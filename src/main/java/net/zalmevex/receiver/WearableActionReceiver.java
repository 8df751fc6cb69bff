/*
 * Handles action intents carrying an "extra_type": it first cancels the notification given by
 * "extra_notification_id", then starts or stops CheckinService, posts a chat message to the active
 * group, or opens turn-by-turn navigation to the given coordinates.
 */
package net.zalmevex.receiver;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.app.RemoteInput;

import app.logging.Logger;

import net.zalmevex.persistance.ChatHelper;
import net.zalmevex.persistance.DataStore;
import net.zalmevex.service.CheckinService;

public class WearableActionReceiver extends IntentHandlingReceiver {

    @Override
    protected final void handleIntent(Context context, Intent intent) {
        if (intent.hasExtra("extra_type")) {
            // Without the id extra, notification 0 is cancelled.
            int notificationId = intent.getIntExtra("extra_notification_id", 0);
            NotificationManagerCompat.from(context).cancel(notificationId);
            // A type that matches no case only cancels the notification.
            switch (intent.getStringExtra("extra_type")) {
                case "start_checkin":
                    context.startService(new Intent(context, CheckinService.class));
                    break;
                case "stop_checkin":
                    context.stopService(new Intent(context, CheckinService.class));
                    break;
                case "chat":
                    Bundle input = RemoteInput.getResultsFromIntent(intent);
                    String msg = null;
                    // Without remote input results, the message text stays null and is passed on
                    // as null.
                    if (input != null) {
                        msg = input.getCharSequence("extra_voice_input").toString();
                    }
                    Logger.debug("WearableActionReceiver chat notification, msg: %s", msg);
                    DataStore dataStore = DataStore.from(context);
                    ChatHelper.createMessage(null, msg, dataStore.getActiveGroupId());
                    break;
                case "navigation":
                    // Missing coordinates default to NaN and are passed on unchanged.
                    double lat = intent.getDoubleExtra("extra_lat", Double.NaN);
                    double lng = intent.getDoubleExtra("extra_long", Double.NaN);
                    startNavigation(lat, lng, context);
                    break;
            }
        }
    }

    public static void startNavigation(double latitude, double longitude, final Context context) {
        final Intent googleNavigationIntent = new Intent(Intent.ACTION_VIEW);
        // Example: 52.5 and 13.4 give the query "q=52.5,13.4", using Java's default double
        // formatting.
        String url = "google.navigation:q=" + latitude + "," + longitude;
        googleNavigationIntent.setData(Uri.parse(url));
        // NEW_TASK lets the activity be started from a non-activity context such as a receiver's.
        googleNavigationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        int flags = PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP;
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(flags, "StartServiceReceiver");
        // The wake lock turns the screen on, and the 1000 ms timeout releases it without an
        // explicit release call.
        wakeLock.acquire(1000);

        KeyguardManager.KeyguardLock mKeyguardLock;
        KeyguardManager mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        mKeyguardLock = mKeyguardManager.newKeyguardLock("Familonet");
        // The keyguard is disabled before startActivity so the navigation screen can show without
        // unlocking first.
        mKeyguardLock.disableKeyguard();
        context.startActivity(googleNavigationIntent);
    }

}
