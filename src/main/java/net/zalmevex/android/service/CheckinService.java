package net.zalmevex.android.service;

import app.logging.Logger2;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.notification2.NotificationChannelInfo;

import app.account.RetryPolicy;

import app.injection2.AppComponent;

import io.reactivex.Completable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicBoolean;

import zalmevex.location.UserLocationProvider;
import app.account2.LocationUploader;
import app.di.DeviceInfo;
import app.location.playservices.PlayServicesLocationProvider;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.persistance.DataStore;

import notification.NotificationFactory;

/**
 * Shows a check-in notification, requests member locations for the active group and reports
 * success or failure in a notification before stopping.
 */
public class CheckinService extends Service {
	private static final int NOTIFICATION_ID_FOREGROUND = 2131361805;
	private static final int NOTIFICATION_ID = 1337;
	public static final int DEFAULT_NOTIFICATION = 0;

	public final AtomicBoolean running = new AtomicBoolean(false);
	public final CompositeDisposable subscriptions = new CompositeDisposable();

	public UserLocationProvider syncer;
	public DataStore dataStore;
	public NotificationManagerCompat notifier;

	public final void showNotification(@StringRes int titleRes, @StringRes int textRes, RetryPolicy actionType) {
		// The action button starts this same service again with the action type, so tapping it
		// goes through onStartCommand.
		Intent intent = new Intent(this, CheckinService.class)
				.putExtra("extra_type", actionType);
		int requestCode = 0;
		// Request code 0 with FLAG_UPDATE_CURRENT means each call replaces the extras of the one
		// existing pending intent.
		int pendingFlags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
		PendingIntent pendingIntent =
			PendingIntent.getService(this, requestCode, intent, pendingFlags);

		NotificationCompat.Action notificationAction = null;
		// Ordinals 0 and 1 each add one action button. Any other value is logged and the
		// notification is shown without an action.
		switch (actionType.ordinal()) {
			case 0: {
				String label = getString(2131886883);
				notificationAction = new NotificationCompat.Action(2131230961, label, pendingIntent);
				break;
			}
			case 1: {
				String label = getString(2131886879);
				notificationAction = new NotificationCompat.Action(2131231178, label, pendingIntent);
				break;
			}
			default:
				Logger2.warn("Unknown actionType %s", actionType);
				break;
		}

		NotificationCompat.Builder builder = NotificationFactory.createBuilder(this);
		builder.setContentTitle(getString(titleRes));
		// A textRes of -1 means the notification has no body text.
		if (textRes != -1) {
			builder.setContentText(getString(textRes));
		}
		if (notificationAction != null) {
			builder.addAction(notificationAction);
		}

		Notification notification;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannelInfo channelInfo = NotificationChannelInfo.checkinChannel(this);
			notification = channelInfo.buildNotification(this, builder);
		} else {
			notification = builder.build();
		}
		// Every notification here uses NOTIFICATION_ID, so each one replaces the previous.
		notifier.notify(NOTIFICATION_ID, notification);
	}

	@Override
	public final void onCreate() {
		super.onCreate();
		notifier = NotificationManagerCompat.from(this);

		final AppComponent appComponent = FamilonetApplication.fromContext(this).appComponent;
		dataStore = (DataStore) appComponent.dataStoreProvider.get();
		// The graph has no provider of its own for the check-in syncer; it is built from the
		// graph's location client, the account module's LocationUploader and the device info.
		syncer = new UserLocationProvider((PlayServicesLocationProvider) appComponent.geoClientProvider.get(), dataStore, getApplication(),
				(LocationUploader) appComponent.accountModuleProvider.get(), (DeviceInfo) appComponent.deviceInfoProvider.get());
	}

	public final void finishCheckin(boolean success) {
		if (success) {
			// On success both the progress notification and the foreground notification are
			// removed.
			notifier.cancel(null, NOTIFICATION_ID);
			notifier.cancel(null, NOTIFICATION_ID_FOREGROUND);
		} else {
			showNotification(2131886882, 2131886881, RetryPolicy.retry);
		}
		// stopSelf leads to onDestroy, which resets the running flag so a later start can run
		// again.
		stopSelf();
	}

	@Override
	public final void onDestroy() {
		running.set(false);
		// Disposing here keeps a pending location request from calling finishCheckin after the
		// service is gone.
		subscriptions.dispose();
		super.onDestroy();
	}

	@Nullable
	@Override
	public final IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public final int onStartCommand(Intent intent, int flags, int startId) {
		// Only one check-in runs at a time. A start while one is running is ignored, and the flag
		// is cleared only in onDestroy.
		if (!running.compareAndSet(false, true)) {
			return START_NOT_STICKY;
		}

		Serializable rawType = intent.getSerializableExtra("extra_type");
		// A missing extra, or one that is not a RetryPolicy, falls back to cancel.
		RetryPolicy actionType = rawType instanceof RetryPolicy ? (RetryPolicy) rawType : RetryPolicy.cancel;
		showNotification(2131886880, -1, actionType);

		Completable completable = syncer.getMemberLocations(new String[]{dataStore.getActiveGroupId()});
		Disposable completableObserver = completable.subscribe(() -> finishCheckin(true), throwable -> finishCheckin(false));
		// Kept so that onDestroy can dispose the request.
		subscriptions.add(completableObserver);
		return START_NOT_STICKY;
	}
}
