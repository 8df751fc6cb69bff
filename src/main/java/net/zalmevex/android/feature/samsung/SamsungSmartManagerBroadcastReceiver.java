/*
 * Posts a notification when it receives a broadcast, inviting the user to open
 * SamsungSmartManagerActivity. onReceive injects the preferences, then builds the notification
 * from the app-name and message strings, a large icon and a tap action that opens the activity. It
 * posts the result through NotificationManager. createReceiverIntent makes the PendingIntent that
 * delivers a broadcast to this receiver.
 */
package net.zalmevex.android.feature.samsung;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import javax.inject.Inject;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.R;
import net.zalmevex.android.persistance.FamilonetPreferencesNew;
import net.zalmevex.android.ui.NotificationFactory;

public class SamsungSmartManagerBroadcastReceiver extends BroadcastReceiver {

	@Inject FamilonetPreferencesNew preferences;

	public static PendingIntent createReceiverIntent(Context context) {
		Intent intent = new Intent(context, SamsungSmartManagerBroadcastReceiver.class);
		// FLAG_UPDATE_CURRENT keeps any existing PendingIntent for request code 0 and refreshes
		// its extras instead of creating another.
		return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Field injection has to run here, before preferences is read further down.
		FamilonetApplication.get(context).component.inject(this);

		String serviceName = context.getString(R.string.app_name);
		String notificationText = context.getString(R.string.notification_samsung_users);

		PendingIntent pendingIntent = SamsungSmartManagerActivity.createPendingIntent(context);
		// high priority until the notification has been shown once
		NotificationCompat.Builder builder = NotificationFactory.createBuilder(context)
				.a(serviceName)
				.b(notificationText)
				.setStyle(new NotificationCompat.c_2()
						.a(serviceName)
						.b(notificationText))
				.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_push_general))
				.d(preferences.didShowNotificationForSamsung() ? Notification.PRIORITY_DEFAULT : Notification.PRIORITY_HIGH)
				.a(pendingIntent)
				.a(context.getString(R.string.samsung_push_info_button), pendingIntent);

		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Posting with a fixed id replaces any earlier notification posted under that id instead
		// of adding a second one.
		manager.notify(5421, builder.b());
	}
}
