/*
 * Runs one check-in as a started service. onStartCommand shows a notification, asks the location
 * provider for the active group's member locations, and hands the outcome to finishCheckin. The
 * running flag lets only one check-in proceed until onDestroy clears it. On success both
 * notification ids are cancelled; on failure a notification with the retry action type is shown.
 * In either case connected wearable nodes are told the result before the service stops itself.
 * Where an action is added, its pending intent starts this service again with the action type in
 * extra_type.
 */
package net.zalmevex.android.service;

import Q1.L_2;
import Q1.P_2;
import Q1.q_2;
import Q1.w_2;

import io.reactivex.Completable;

import Ta.b_2;

import app.logging.d_2;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.graphics.drawable.IconCompat;

import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;

import app.notification2.NotificationChannelInfo;

import app.account.RetryPolicy;

import app.injection2.AppComponent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import zalmevex.location.UserLocationProvider;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.persistance.DataStore;

import notifications.NotificationFactory;

public class CheckinService extends Service {
	private static final int NOTIFICATION_ID_FOREGROUND = 2131361805;
	private static final int NOTIFICATION_ID = 1337;
	public static final int DEFAULT_NOTIFICATION = 0;

	/**
	 * Set by onStartCommand's compareAndSet and cleared only in onDestroy, so further start
	 * commands are ignored while a check-in is in progress.
	 */
	public final AtomicBoolean running = new AtomicBoolean(false);
	public final b_2 subscriptions = new b_2();

	public UserLocationProvider syncer;
	public DataStore dataStore;
	public L_2 notifier;
	/**
	 * Starts true and changes only when a start intent carries extra_show_notifications; the value
	 * then holds for later calls within the same service instance.
	 */
	private boolean showNotifications = true;

	public final void showNotification(@StringRes int titleRes, @StringRes int textRes, RetryPolicy actionType) {
		// With notifications turned off, neither the start notification nor the failure
		// notification is built.
		if (!showNotifications) return;
		Intent intent = new Intent(this, CheckinService.class)
				.putExtra("extra_type", actionType);
		int requestCode = 0;
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and overwrites its
		// extra_type on each call; FLAG_IMMUTABLE keeps the receiver from altering the intent.
		int pendingFlags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
		PendingIntent pendingIntent =
			PendingIntent.getService(this, requestCode, intent, pendingFlags);

		q_2 notificationAction = null;
		// Only ordinals 0 and 1 get an action, each with its own label and icon; any other ordinal
		// is logged and the notification is built without an action.
		switch (actionType.ordinal()) {
			case 0: {
				String label = getString(2131886883);
				IconCompat icon = IconCompat.createWithResource(this, 2131230961);
				Bundle extras = new Bundle();
				CharSequence title = w_2.c(label);
				ArrayList<P_2> dataOnlyRemoteInputs = new ArrayList<>();
				ArrayList<P_2> remoteInputs = new ArrayList<>();
				// Both input lists stay empty, so null is passed for both arrays.
				P_2[] dataOnlyInputArray = dataOnlyRemoteInputs.isEmpty() ? null : dataOnlyRemoteInputs.toArray(new P_2[dataOnlyRemoteInputs.size()]);
				P_2[] remoteInputArray = remoteInputs.isEmpty() ? null : remoteInputs.toArray(new P_2[remoteInputs.size()]);
				notificationAction = new q_2(icon, title, pendingIntent, extras, remoteInputArray, dataOnlyInputArray, true, true);
				break;
			}
			case 1: {
				String label = getString(2131886879);
				IconCompat icon = IconCompat.createWithResource(this, 2131231178);
				Bundle extras = new Bundle();
				CharSequence title = w_2.c(label);
				ArrayList<P_2> dataOnlyRemoteInputs = new ArrayList<>();
				ArrayList<P_2> remoteInputs = new ArrayList<>();
				P_2[] dataOnlyInputArray = dataOnlyRemoteInputs.isEmpty() ? null : dataOnlyRemoteInputs.toArray(new P_2[dataOnlyRemoteInputs.size()]);
				P_2[] remoteInputArray = remoteInputs.isEmpty() ? null : remoteInputs.toArray(new P_2[remoteInputs.size()]);
				notificationAction = new q_2(icon, title, pendingIntent, extras, remoteInputArray, dataOnlyInputArray, true, true);
				break;
			}
			default:
				d_2.b("Unknown actionType %s", actionType);
				break;
		}

		w_2 builder = NotificationFactory.createBuilder(this);
		builder.e = w_2.c(getString(titleRes));
		// -1 marks a call without body text, as the start notification in onStartCommand does.
		if (textRes != -1) {
			builder.f = w_2.c(getString(textRes));
		}
		if (notificationAction != null) {
			builder.b.add(notificationAction);
		}

		Notification notification;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannelInfo channelInfo = NotificationChannelInfo.checkinChannel(this);
			notification = channelInfo.buildNotification(this, builder);
		} else {
			notification = builder.b();
		}
		// Uses the fixed NOTIFICATION_ID, which finishCheckin cancels on success.
		notifier.b(NOTIFICATION_ID, notification);
	}

	@Override
	public final void onCreate() {
		super.onCreate();
		// notifier must exist before any showNotification or finishCheckin call; the framework
		// runs onCreate before onStartCommand.
		notifier = new L_2(this);

		final AppComponent appComponent = FamilonetApplication.fromContext(this).appComponent;
		dataStore = (DataStore) appComponent.dataStoreProvider.get();
		syncer = (UserLocationProvider) appComponent.locationSyncerProvider.get();
	}

	public final void finishCheckin(boolean success) {
		if (success) {
			notifier.b.cancel(null, NOTIFICATION_ID);
			notifier.b.cancel(null, NOTIFICATION_ID_FOREGROUND);
		} else {
			// A failed check-in leaves a notification with RetryPolicy.retry as its action type,
			// so that action starts the service again with this type.
			showNotification(2131886882, 2131886881, RetryPolicy.retry);
		}
		// tell watches
		com.google.android.gms.common.api.c_2 client = new com.google.android.gms.common.api.c_2.a_2(this).a(com.google.android.gms.wearable.r.l).b();
		// Watches are told only when the client reports a connection. Each connected node then
		// gets a message on path /checkin whose payload is the bytes of "true" or "false".
		if (client.a(TimeUnit.SECONDS).b()) {
			for (Node node : ((NodeApi.GetConnectedNodesResult) com.google.android.gms.wearable.r.d.a(client).a()).getNodes())
				com.google.android.gms.wearable.r.c.a(client, node.getId(), "/checkin", String.valueOf(success).getBytes()).a();
		}
		// Runs whether or not any watch was reached; the onDestroy that follows clears running.
		stopSelf();
	}

	@Override
	public final void onDestroy() {
		running.set(false);
		subscriptions.f();
		super.onDestroy();
	}

	@Nullable
	@Override
	public final IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public final int onStartCommand(Intent intent, int flags, int startId) {
		// A second start while a check-in runs returns at once and leaves the first check-in's
		// notification and subscription as they are.
		if (!running.compareAndSet(false, true)) {
			return START_NOT_STICKY;
		}

		Serializable rawType = intent.getSerializableExtra("extra_type");
		// A missing extra, or one of another type, falls back to RetryPolicy.cancel, as for a
		// first start without extras.
		RetryPolicy actionType = rawType instanceof RetryPolicy ? (RetryPolicy) rawType : RetryPolicy.cancel;
		if (intent.hasExtra("extra_show_notifications"))
			showNotifications = intent.getBooleanExtra("extra_show_notifications", true);
		showNotification(2131886880, -1, actionType);

		// Only the active group's id is requested. The lambda taking a throwable leads to
		// finishCheckin(false), and the no-argument one leads to finishCheckin(true).
		Completable completable = syncer.getMemberLocations(new String[]{dataStore.getActiveGroupId()});
		Za.d_2 completableObserver = new Za.d_2(throwable -> finishCheckin(false), () -> finishCheckin(true));
		completable.subscribe(completableObserver);
		subscriptions.d(completableObserver);
		// With START_NOT_STICKY the system does not recreate the service if it is killed during a
		// check-in.
		return START_NOT_STICKY;
	}
}
