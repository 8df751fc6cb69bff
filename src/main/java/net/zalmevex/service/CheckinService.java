/*
 * Sends a one-shot location check-in, reporting progress through a single notification and to
 * connected wearables. onStartCommand starts an attempt only when none is running: it connects a
 * Google Play services location client, and once connected subscribes to fused location updates
 * and starts a once-a-second poller. The first fix under 100 metres accuracy is handed to
 * CheckinTask; otherwise, after 6 seconds, the newest fix or the last known location is.
 * CheckinTask posts it off the main thread, messages the wearables and stops the service. The
 * AtomicBoolean locating is shared by all of these; the listener, the poller, the failure callback
 * and onDestroy each end an attempt by clearing it.
 */
package net.zalmevex.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import net.zalmevex.FamilonetApplication;
import net.zalmevex.android.R;
import net.zalmevex.api.Familonet;
import net.zalmevex.api.FamilonetAuthenticationHelper;
import net.zalmevex.api.FamilonetException;
import net.zalmevex.model.CheckinModel;
import net.zalmevex.persistance.DataStore;
import net.zalmevex.receiver.WearableActionReceiver;

public class CheckinService extends Service {

    private DataStore dataStore;
    private Familonet familonet;
    private NotificationManagerCompat notificationManager;

    private Handler handler;
    private FamilonetApplication application;
    /**
     * True while an attempt is collecting fixes; set to true only by the compareAndSet in
     * onStartCommand, so start commands during an attempt are ignored.
     */
    private AtomicBoolean locating = new AtomicBoolean(false);
    private GoogleApiClient client;
    /**
     * Newest fix seen, possibly inaccurate; the poller falls back to it at timeout and CheckinTask
     * reads it from its worker thread.
     */
    private Location location;
    private long startTime;
    /**
     * Limit for collecting fixes, measured from startTime on the elapsedRealtime clock, which
     * keeps counting in deep sleep and ignores wall-clock changes.
     */
    private int timeoutMillis = 6000;
    /**
     * Every notification uses this id, so each showNotification call replaces the previous one; it
     * also goes into the intent so the receiver can address this notification.
     */
    private int notificationId = 1337;
    /**
     * A start intent without the extra leaves the current value in place.
     */
    private boolean showNotifications = true;

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler();
        application = (FamilonetApplication) getApplication();
        dataStore = DataStore.from(application);
        familonet = application.familonet;
        notificationManager = NotificationManagerCompat.from(this);
    }

    /**
     * action becomes the receiver's extra_type, icon picks the button, and body -1 means no text.
     * FLAG_CANCEL_CURRENT with request code 0 replaces the earlier pending intent, so only the
     * latest action is live.
     */
    private void showNotification(String action, int title, int body, NotificationAction icon) {
        if(showNotifications) {
            Intent intent = new Intent(this, WearableActionReceiver.class);
            intent.putExtra("extra_type", action)
                    .putExtra("extra_notification_id", notificationId);
            PendingIntent pIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

            NotificationCompat.Action nAction = null;
            switch (icon) {
                case cancel:
                    nAction = new NotificationCompat.Action.Builder(R.drawable.ic_highlight_remove_white, getString(R.string.notification_action_cancel), pIntent).build();
                    break;
                case retry:
                    nAction = new NotificationCompat.Action.Builder(R.drawable.checkin_icon_centered_big, getString(R.string.notification_action_retry), pIntent).build();
                    break;
                case none:
                    break;
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                    .setContentTitle(getString(title))
                    .setSmallIcon(R.drawable.actionbar_icon);
            if(body != -1)
                builder.setContentText(getString(body));
            if(nAction != null)
                builder.addAction(nAction);

            notificationManager.notify(notificationId, builder.build());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only the call that flips false to true starts an attempt; its notification offers
        // cancel, routed to the receiver as "stop_checkin".
        if(locating.compareAndSet(false, true)) {
            if(intent.hasExtra("extra_show_notifications"))
                showNotifications = intent.getBooleanExtra("extra_show_notifications", true);
            showNotification("stop_checkin", R.string.notification_action_checkin_title, -1, NotificationAction.cancel);
            startTime = SystemClock.elapsedRealtime();

            client = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                        @Override
                        public void onConnected(Bundle bundle) {
                            LocationRequest request = LocationRequest.create();
                            request.b();
                            request.a(1000L);
                            // The listener removes itself and starts the task on the first fix
                            // with accuracy below 100 metres. Example: fixes of 250 m and then 80
                            // m, the 80 m one triggers the check-in.
                            LocationServices.FusedLocationApi.requestLocationUpdates(client, request, new LocationListener() {
                                @Override
                                public void onLocationChanged(Location loc) {
                                    // A late update after the poller or onDestroy has ended the
                                    // attempt is dropped.
                                    if (!locating.get())
                                        return;
                                    location = loc;
                                    if (location.getAccuracy() < 100) {
                                        if (client.isConnected())
                                            LocationServices.FusedLocationApi.removeLocationUpdates(client, this);
                                        // Cleared before the task starts so that the poller, on
                                        // its next tick, does nothing instead of starting a second
                                        // check-in.
                                        locating.set(false);
                                        showNotification(null, R.string.notification_action_checkin_title, -1, NotificationAction.none);
                                        new CheckinTask().execute();
                                    }
                                }
                            });
                            // The poller starts only once connected, but it measures from
                            // startTime, so connection time counts towards the 6 seconds.
                            handler.post(locationPoller);
                        }

                        @Override
                        public void onConnectionSuspended(int i) {

                        }
                    })
                    .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(ConnectionResult connectionResult) {
                            // A connection failure ends the attempt and replaces the notification
                            // with an error carrying a retry button that sends "start_checkin".
                            locating.set(false);
                            disconnectClient();
                            showNotification("start_checkin",
                                    R.string.notification_action_error_title,
                                    R.string.notification_action_error_text,
                                    NotificationAction.retry);
                        }
                    })
                    .addApi(LocationServices.API)
                    .build();
            client.connect();
        }

        // The service is not restarted after its process is killed, so an unfinished attempt is
        // lost.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Clearing the flag first makes the listener and poller ignore any later callbacks.
        locating.set(false);
        disconnectClient();
        super.onDestroy();
    }

    /**
     * Exceptions from disconnect are swallowed so that error and shutdown paths carry on.
     */
    private void disconnectClient() {
        try {
            if (client != null)
                client.disconnect();
        } catch(Exception e){}
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private Runnable locationPoller = new Runnable() {
        public void run() {
            if(locating.get()) {
                long currentTime = SystemClock.elapsedRealtime();
                // Example: started at 10,000 ms, a tick at 14,000 reposts itself for one second
                // later; from 16,000 on, the timeout branch runs.
                if (currentTime - startTime < timeoutMillis)
                    handler.postDelayed(this, 1000);
                else {
                    locating.set(false);
                    // The last known location is used only when no update arrived at all; an
                    // inaccurate update is kept as is.
                    if(location == null)
                        location = LocationServices.FusedLocationApi.getLastLocation(client);

                    // still nothing?! error!
                    if (location == null) {
                        disconnectClient();
                        showNotification("start_checkin",
                                R.string.notification_action_error_title,
                                R.string.notification_action_error_text,
                                NotificationAction.retry);
                    } else {
                        showNotification(null, R.string.notification_action_checkin_title, -1, NotificationAction.none);
                        new CheckinTask().execute();
                    }
                }
            }
        }
    };

    /**
     * Raw AsyncTask: doInBackground runs sendCheckin on a worker thread and onPostExecute runs on
     * the main thread. The cast back to Boolean holds because sendCheckin never returns null.
     */
    private final class CheckinTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return sendCheckin();
        }

        @Override
        protected void onPostExecute(Object result) {
            boolean isOk = (Boolean)result;
            if(isOk) {
                notificationManager.cancel(notificationId);
            } else {
                showNotification("start_checkin",
                        R.string.notification_action_error_title,
                        R.string.notification_action_error_text,
                        NotificationAction.retry);
            }
            // Stops the service after every completed check-in, success or not.
            CheckinService.this.stopSelf();
        }

        private Boolean sendCheckin() {
            boolean worked = true;

            CheckinModel checkin = null;
            try {
                // Built from the current user's id and name, longitude, latitude, accuracy
                // truncated to whole metres and the active group id; the two 0f and three null
                // arguments are passed as written.
                checkin = new CheckinModel(dataStore.getCurrentUser().getId(),
                        dataStore.getCurrentUser().getName(),
                        location.getLongitude(),
                        location.getLatitude(),
                        0f,
                        0f,
                        (int)location.getAccuracy(),
                        null,
                        null,
                        null,
                        new String[]{dataStore.getActiveGroupId()});
                familonet.createCheckin(checkin);
            } catch(FamilonetException.E401 authError) {
                // authenticate again and retry
                worked = false;
                // checkin was built before the 401, so the same model is resent once after a
                // forced re-authentication; a second failure is final.
                try {
                    FamilonetAuthenticationHelper.AuthenticationBundle bundle = FamilonetAuthenticationHelper.AuthenticationBundle.build(application);
                    FamilonetAuthenticationHelper.authenticate(bundle, familonet, true);

                    familonet.createCheckin(checkin);
                    worked = true;
                } catch(FamilonetException fe) {
                    worked = false;
                }
            } catch (FamilonetException e) {
                worked = false;
            } catch(Exception e) {
                // Any other failure, such as a null current user or location, also counts as not
                // worked.
                worked = false;
            }

            // Only a successful check-in refreshes the active group and resets the connectivity
            // alert flag.
            if(worked) {
                RefreshAccountService.refreshActiveGroup(CheckinService.this);
                // reset connectivity alert flag
                DataStore.from(CheckinService.this).saveSetting("connectivity_alert_flag", "false");
            }

            // tell watches
            GoogleApiClient wClient = new GoogleApiClient.Builder(CheckinService.this)
                    .addApi(Wearable.API)
                    .build();
            // Wearables hear the outcome either way: each connected node gets "/checkin" with the
            // bytes of "true" or "false". The blocking connect of up to 6 s and the awaits run on
            // the worker thread. If the connect fails, no message is sent but the result stands.
            ConnectionResult result = wClient.blockingConnect(6, TimeUnit.SECONDS);
            if (result.isSuccess()) {
                NodeApi.GetConnectedNodesResult n = Wearable.NodeApi.getConnectedNodes(wClient).await();
                for (Node node : n.getNodes()) {
                    String nodeId = node.getId();
                    Wearable.MessageApi.sendMessage(wClient, nodeId, "/checkin", String.valueOf(worked).getBytes()).await();
                }
            }
            wClient.disconnect();
            return worked;
        }
    }

    /**
     * Picks the notification button; none still builds the pending intent but adds no button.
     */
    private enum NotificationAction { retry, cancel, none }
}
