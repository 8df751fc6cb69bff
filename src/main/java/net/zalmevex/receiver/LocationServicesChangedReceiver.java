/*
 * Keeps one notification in step with the location providers. When a current user exists, GPS and
 * network location are both disabled, and the user's tracking mode for the active group is not
 * "never", it posts a notification that opens the location settings. Otherwise it cancels that
 * same notification.
 */
package net.zalmevex.receiver;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;

import net.zalmevex.android.R;
import net.zalmevex.model.UserModel;
import net.zalmevex.persistance.DataStore;
import net.zalmevex.ui.LocationSettings;

public class LocationServicesChangedReceiver extends IntentHandlingReceiver {

    public String tag = "LocationServicesChangedReceiver";

    @Override
    protected final void handleIntent(Context context, Intent intent) {

        LocationSettings.LocationState locationState = new LocationSettings.LocationState(context);
        UserModel userModel = DataStore.from(context).getCurrentUser();

        NotificationManagerCompat manager = NotificationManagerCompat.from(context);

        // A null tracking mode also counts as not "never", because equals is called on the
        // constant.
        if (userModel != null && locationState.gpsDisabled && locationState.networkDisabled && !"never".equals(userModel.getTrackingMode(DataStore.from(context).getActiveGroupId()))) {
            String notificationTitle = context.getString(R.string.notification_title_new_event);
            String contentText = context.getString(R.string.notification_content_location_services_disabled);

            // FLAG_CANCEL_CURRENT drops any earlier matching PendingIntent with request code 0
            // before creating a new one.
            Notification notification =
                new NotificationCompat.Builder(context)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setContentTitle(notificationTitle)
                    .setContentText(contentText)
                    .setStyle(new NotificationCompat.BigTextStyle()
                                  .bigText(contentText))
                    .setColor(ContextCompat.getColor(context, R.color.zalmevex_red_4_base))
                    .setSmallIcon(R.drawable.ic_zalmevex_notification)
                    .setContentIntent(
                        PendingIntent.getActivity(context, 0, new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_CANCEL_CURRENT)
                    )
                    .setSortKey("0")
                    .build();

            // Posting under the fixed LocationServicesNotificationID replaces any earlier copy
            // instead of adding a second one.
            manager.notify(R.id.LocationServicesNotificationID, notification);
        } else {
            // Any failed condition, such as one provider coming back on, removes the notification.
            manager.cancel(R.id.LocationServicesNotificationID);
        }
    }

}
