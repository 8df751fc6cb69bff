/*
 * Keeps a WebSocket connection for live locations, running both as a started and as a bound
 * service. connect() authenticates first when the stored token is not valid, then opens the socket
 * with the token as a query parameter and subscribes to the circles listed in the token. Outgoing
 * client messages are queued in a replay relay that the socket drains once onOpen subscribes to
 * it, and incoming locations pass a consistency check before they are posted to the registered
 * LocationListener on the main thread. A server location request starts location gathering, in the
 * foreground above API 23, and queues an ack describing the device state. A network receiver
 * reconnects when connectivity returns, and close codes 1006 and 1011 force a reconnect.
 */
package net.zalmevex.android.service.websocket;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import androidx.core.app.NotificationCompat;

import com.google.android.gms.location.LocationRequest;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.R;
import net.zalmevex.android.devs.AppInfo;
import net.zalmevex.android.feature.permissions.VerificationSessionManager;
import net.zalmevex.android.model.SettingsModel;
import net.zalmevex.android.model.UserModel;
import net.zalmevex.android.persistance.DataStore;
import net.zalmevex.android.persistance.PreferencesNew;
import net.zalmevex.android.persistance.shiny.Database;
import net.zalmevex.android.providers.IntentProvider;
import net.zalmevex.android.providers.location.LocationUpdatesProvider;
import net.zalmevex.android.rx.ErrorConsumers;
import net.zalmevex.android.service.websocket.messages.WebSocketLocationProvider;
import net.zalmevex.android.service.websocket.messages.client.ClientAck;
import net.zalmevex.android.service.websocket.messages.client.ClientLocationMessage;
import net.zalmevex.android.service.websocket.messages.client.ClientMessage;
import net.zalmevex.android.service.websocket.messages.client.ClientSideLocationRequestMessage;
import net.zalmevex.android.service.websocket.messages.client.SubscribeMessage;
import net.zalmevex.android.service.websocket.messages.client.UnsubscribeMessage;
import net.zalmevex.android.service.websocket.messages.server.ServerLocationMessage;
import net.zalmevex.android.service.websocket.messages.server.ServerSideLocationRequestMessage;
import net.zalmevex.android.settings.SettingsUpdater;
import net.zalmevex.android.ui.NotificationFactory;
import net.zalmevex.android.util.AuthTokenParser;
import net.zalmevex.android.util.tracking.ConsistencyChecker;

public class WebSocketService extends Service implements LiveLocationController, WebSocketListener {

    /**
     * 45 seconds, i.e. 45000 ms, allowed for each member whose location was requested.
     */
    public static final long HEARTBEAT_TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(45);

    @Inject LocationUpdatesProvider locationProvider;
    @Inject SettingsUpdater authManager;
    @Inject AppInfo deviceInfo;
    @Inject DataStore dataStore;
    @Inject WebSocket webSocket;
    @Inject IntentProvider networkMonitor;
    @Inject Database database;
    @Inject VerificationSessionManager permissions;
    @Inject PreferencesNew preferences;

    /**
     * connect() swaps in a fresh ReplayRelay, so messages must be accepted after calling connect()
     * or they land in the discarded relay. Replay lets messages queued before onOpen still reach
     * the socket once onOpen subscribes.
     */
    com.jakewharton.rxrelay2.Relay<ClientMessage> outgoingMessages = com.jakewharton.rxrelay2.ReplayRelay.create();
    LocationListener locationListener;
    Handler mainHandler;
    private final io.reactivex.disposables.CompositeDisposable authDisposables = new io.reactivex.disposables.CompositeDisposable();
    private final io.reactivex.disposables.CompositeDisposable locationDisposables = new io.reactivex.disposables.CompositeDisposable();
    private final io.reactivex.disposables.CompositeDisposable connectionDisposables = new io.reactivex.disposables.CompositeDisposable();
    private final IBinder binder = new LocalBinder();
    // Tells the listener about a member whose requested location did not arrive in time
    private final LocationRequestTimeout keepAlive = new LocationRequestTimeout(
            HEARTBEAT_TIMEOUT_MILLIS, userId -> {
                // The listener is copied so that a later setLocationListener(null) cannot turn the
                // posted call into a null dereference.
                LocationListener listener = locationListener;
                if (listener != null) {
                    mainHandler.post(() -> listener.onCircleRemoved(userId));
                }
            }
    );
    final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override public final void onReceive(Context context, Intent intent) {
            // Only a connected state leads to connect(); loss of connectivity is ignored here, and
            // connect() itself returns early if a connection is already open or opening.
            boolean nowConnected = networkMonitor.isConnected();
            if (nowConnected) {
                e.a.a_2.a("WebSocketService").b("NetworkListener connection received and connected");
                connect();
            }
        }
    };

    public static void startWithLocation(Context context, ServerSideLocationRequestMessage request) {
        e.a.a_2.a("WebSocketService").b("Start Service with location gathering");
        // startWithLocation and startForced both force a reconnect in onStartCommand; start does
        // not.
        startServiceIntent(context, true, request);
    }

    public static void startForced(Context context) {
        e.a.a_2.a("WebSocketService").b("Start Service force");
        startServiceIntent(context, true, null);
    }

    public static void start(Context context) {
        e.a.a_2.a("WebSocketService").b("Start Service");
        startServiceIntent(context, false, null);
    }

    public static void stop(Context context) {
        e.a.a_2.a("WebSocketService").b("Stop Service");
        Intent intent = new Intent(context, WebSocketService.class);
        context.stopService(intent);
    }

    private static void startServiceIntent(Context context, boolean forceRestart, ServerSideLocationRequestMessage requestMessage) {
        Intent intent = new Intent(context, WebSocketService.class)
                .putExtra("RESTART", forceRestart)
                .putExtra("REQUEST_MESSAGE", requestMessage);
        context.startService(intent);
    }

    @Override public void onCreate() {
        super.onCreate();
        e.a.a_2.a("WebSocketService").b("onCreate");
        mainHandler = new Handler(Looper.getMainLooper());
        // Injection goes through a subcomponent built with WebSocketModule, and it fills the
        // fields that the receiver and connect() read.
        FamilonetApplication.get(this)
                .component.plus(new WebSocketModule())
                .inject(this);
        registerReceiver(networkReceiver, new IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        outgoingMessages = com.jakewharton.rxrelay2.ReplayRelay.create();
    }

    @Override public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as when the system restarts this sticky service, means no forced restart
        // and no request, so only the ping path runs.
        boolean forceRestart = intent != null && intent.getBooleanExtra("RESTART", false);
        ServerSideLocationRequestMessage requestMessage = intent != null ? (ServerSideLocationRequestMessage) intent.getParcelableExtra("REQUEST_MESSAGE") : null;
        e.a.a_2.a("WebSocketService").b("onStartCommand: forceRestart: %s, request message %s", forceRestart, requestMessage);
        if (forceRestart) {
            forceRestart();
        }

        // With a server request, locations are gathered under the request's LocationRequest and an
        // ack is queued; without one, a single last location is sent through startPingTimer.
        if (requestMessage != null) {
            startGatheringLocations(requestMessage.createLocationRequest());
            sendAck(requestMessage);
        } else {
            startPingTimer();
        }
        return START_STICKY;
    }

    private void forceRestart() {
        if (webSocket.isConnecting() || webSocket.isConnected()) {
            webSocket.disconnect();
        }
        // Clearing connectionDisposables drops the subscription made in onOpen, so the old relay
        // stops feeding send() before connect() builds a new one.
        connectionDisposables.clear();
        connect();
    }

    @Override public final void sendLastLocation(Location location) {
        UserModel currentUser = dataStore.getCurrentUser();
        if (currentUser != null) {
            ClientLocationMessage locationMessage = ClientLocationMessage.from(location, currentUser);
            String[] circles = locationMessage.getLocation().getCircles();
            // Nothing is sent when the message lists no circles; connect() runs before the message
            // is queued so the message is not lost when the relay is swapped.
            if (circles.length > 0) {
                e.a.a_2.a("WebSocketService").b("sending last location to circles: %s", Arrays.toString(circles));
                connect();
                outgoingMessages.accept(locationMessage);
            } else {
                e.a.a_2.a("WebSocketService").b("not sending last location since user has no circles with anytime mode");
            }
        } else {
            e.a.a_2.a("WebSocketService").b("can not get current user to send last location");
            // restartEverything holds no reconnect logic, so without a current user this location
            // is dropped.
            restartEverything();
        }
    }

    final void connect() {
        // Returns at once when the socket was released in onDestroy or a connection is already
        // open or opening; only past this check are old subscriptions cleared and the relay
        // replaced.
        if (webSocket == null || webSocket.isConnected() || webSocket.isConnecting()) {
            return;
        }
        connectionDisposables.clear();
        outgoingMessages = com.jakewharton.rxrelay2.ReplayRelay.create();

        if (preferences.isAuthTokenExistAndValid()) {
            String authToken = preferences.getAuthToken();
            URI uri = null;
            if (authToken != null) {
                // The base address can be overridden by the host_websocket system property;
                // Uri.Builder adds the auth token as the auth_token query parameter with URL
                // encoding.
                String uriString = Uri.parse(System.getProperty("host_websocket", getString(R.string.host_websocket)))
                        .buildUpon()
                        .appendQueryParameter("auth_token", authToken)
                        .build().toString();
                uri = URI.create(uriString);
            }

            if (uri != null) {
                if (networkMonitor.isConnected()) {
                    String gcmToken = getGcmToken();
                    e.a.a_2.a("WebSocketService").b("connecting to WebSocket");
                    webSocket.connect(uri, new ConnectionHeaders(gcmToken), this);
                    // Circle ids are parsed from the auth token and queued as one subscribe
                    // message, which reaches the socket after onOpen subscribes to the relay.
                    String[] circlesArray = AuthTokenParser.getCircleIds(preferences.getAuthToken());
                    if (circlesArray != null && circlesArray.length > 0) {
                        e.a.a_2.a("WebSocketService").b("subscribing to all circles");
                        outgoingMessages.accept(SubscribeMessage.locationRequest(Arrays.asList(circlesArray)));
                    } else {
                        e.a.a_2.a("WebSocketService").d("no circles to subscribe to");
                    }
                    startPingTimer();
                } else {
                    e.a.a_2.a("WebSocketService").b("not connecting since no internet connection");
                    restartEverything();
                }
            } else {
                e.a.a_2.a("WebSocketService").d("connecting to websocket not possible because no URI given");
                restartEverything();
            }
        } else {
            String userId = dataStore.getUserId();
            if (userId != null) {
                e.a.a_2.a("WebSocketService").b("Authenticating user");
                // On success the callback re-enters connect(), so the token check runs again; the
                // subscription sits in authDisposables so onDestroy can dispose it.
                authDisposables.add(
                        authManager.authenticate(userId, null, true, false,
                                this::connect,
                                error -> {
                                    e.a.a_2.a("WebSocketService").c(error);
                                }
                        )
                );
            } else {
                e.a.a_2.a("WebSocketService").d("no user ID given for authentication");
                restartEverything();
            }
        }
    }

    private String getGcmToken() {
        SettingsModel settings = database.getSettingsModel();
        return settings != null ? settings.gcm() : null;
    }

    private void startPingTimer() {
        // Without location permission an empty disposable is added and nothing is sent; with it,
        // the last known location goes through sendLastLocation.
        authDisposables.add(permissions.hasLocationPermission()
                ? locationProvider.lastLocation().subscribe(this::sendLastLocation, WebSocketService::logError)
                : io.reactivex.disposables.Disposables.empty());
    }

    /**
     * Contains only the single call shown and no reconnect work, so the branches that call it
     * leave the service waiting for the next network broadcast, start command or request.
     */
    static void restartEverything() {
        e.a.a_2.a("WebSocketService").b("Some fancy logic to restart everything and make every better next time");
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Pending member timeouts are cancelled first so their callback cannot post to a listener
        // after destruction.
        keepAlive.cancelAll();
        authDisposables.clear();
        locationDisposables.clear();
        connectionDisposables.clear();
        unregisterReceiver(networkReceiver);
        if (webSocket.isConnecting() || webSocket.isConnected()) {
            webSocket.disconnect();
            // Nulling the socket makes any later connect() call return early.
            webSocket = null;
        }
    }

    @Override public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override public final void onOpen() {
        e.a.a_2.a("WebSocketService").b("onOpen");
        // Subscribing here drains everything the replay relay has held since connect(), then
        // forwards new messages as they arrive.
        connectionDisposables.add(
                outgoingMessages
                        .subscribe(this::send, ErrorConsumers.logging())
        );
    }

    @Override public final void onLocationRequest(ServerSideLocationRequestMessage request) {
        UserModel currentUser = dataStore.getCurrentUser();
        // Locations are gathered only when the user's tracking mode for the requested circle is
        // "anytime", but an ack is sent in every case, even with no current user.
        if (currentUser != null && "anytime".equals(currentUser.getTrackingMode(request.circle()))) {
            startGatheringLocations(request.createLocationRequest());
        }
        sendAck(request);
    }

    @Override public final void onLocationsReceived(List<ServerLocationMessage> locations) {
        List<WebSocketLocationProvider> locationsToSend = new ArrayList<>();
        for (WebSocketLocationProvider location : locations) {
            // Each location that passes the consistency check stops the timeout for its sender, so
            // onCircleRemoved is not fired for a member who answered in time.
            if (ConsistencyChecker.isConsistent(dataStore, location)) {
                keepAlive.cancelTimeout(location.getLocation().getUserId());
                locationsToSend.add(location);
            }
        }
        LocationListener listener = locationListener;
        if (!locationsToSend.isEmpty() && listener != null) {
            mainHandler.post(() -> listener.onLocationsReceived(locationsToSend));
        }
    }

    @Override public final void onClose(int code, String reason) {
        // WebSocket close codes 1006 (abnormal closure) and 1011 (server error) trigger a full
        // reconnect; 1000 and every other code lead to no reconnect.
        if (code != 1006 && code != 1011) {
            if (code == 1000)
                e.a.a_2.a("WebSocketService").b("onClose %s %s", code, reason);
            else {
                e.a.a_2.a("WebSocketService").d("onClose %s %s", code, reason);
            }
        } else {
            e.a.a_2.a("WebSocketService").b("onClose %s hence force restarting", code);
            forceRestart();
        }
    }

    @Override public final void onError(Exception error) {
        e.a.a_2.c(error);
    }

    @Override public final void requestMemberLocation(UserModel member, String circle) {
        // The timer starts before the request is sent; if no consistent location from this member
        // arrives within 45 seconds, the keepAlive callback passes the member id to
        // onCircleRemoved. onLocationRequested is called on the caller's thread, not posted to the
        // main thread.
        keepAlive.startTimeout(member.getId());
        if (locationListener != null) {
            locationListener.onLocationRequested(member.getId());
        }
        connect();
        UserModel currentUser = dataStore.getCurrentUser();
        String currentUserId = currentUser != null ? currentUser.getId() : null;
        e.a.a_2.a("WebSocketService").b("requesting location update from group member %s in circle %s", member.getId(), circle);
        // Queued after connect() so the message is not lost when the relay is swapped; the
        // requester id is null when there is no current user.
        outgoingMessages.accept(new ClientSideLocationRequestMessage(member.getId(), currentUserId, circle));
    }

    @Override public final void setLocationListener(LocationListener listener, String circle) {
        locationListener = listener;
        // Subscribing connects first, while unsubscribing only queues its message, which reaches
        // the socket only if a connection later opens on this relay.
        if (listener != null) {
            connect();
            outgoingMessages.accept(SubscribeMessage.locations(Collections.singletonList(circle)));
        } else{
            outgoingMessages.accept(UnsubscribeMessage.locations(Collections.singletonList(circle)));
        }
    }

    private void send(ClientMessage locationMessage) {
        webSocket.send(locationMessage);
    }

    private void startGatheringLocations(LocationRequest locationRequest) {
        e.a.a_2.a("WebSocketService").b("Start gathering and sending locations");
        // Clearing first leaves at most one location stream; without permission the previous
        // stream is still stopped.
        locationDisposables.clear();
        if (permissions.hasLocationPermission()) {
            if (Build.VERSION.SDK_INT > 23) {
                String contentTitle = getString(R.string.websocket_foreground_notification_title);
                String contentText = getString(R.string.websocket_foreground_notification_description);
                Notification notification = NotificationFactory.createBuilder(this)
                        .setPriority(0)
                        .setContentTitle(contentTitle)
                        .setOngoing(true)
                        .setAutoCancel(false)
                        .setContentText(contentText)
                        .setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle(contentTitle).bigText(contentText))
                        .build();

                // Above API 23 the service runs in the foreground under notification id 500 while
                // it gathers locations.
                startForeground(500, notification);
            }

            WebSocketService service = this;
            // When the update stream completes, the foreground notification is removed;
            // stopForegroundNotification uses the same API check, so stopForeground is only called
            // where startForeground was.
            locationDisposables.add(
                    locationProvider.locationUpdates(locationRequest)
                            .subscribe(
                                    this::sendLastLocation,
                                    WebSocketService::logError,
                                    service::stopForegroundNotification
                            )
            );
        } else {
            e.a.a_2.a("WebSocketService").b("Can't gather location and send them since we have no location permission");
        }
    }

    static void logError(Throwable error) throws Exception {
        e.a.a_2.a("WebSocketService").c(error);
    }

    final void stopForegroundNotification() {
        if (Build.VERSION.SDK_INT > 23) {
            stopForeground(true);
        }
    }

    private void sendAck(ServerSideLocationRequestMessage request) {
        String circle = request.circle();
        UserModel currentUser = dataStore.getCurrentUser();
        e.a.a_2.a("WebSocketService").b("Trying to send out ack");
        // Without a current user the ack reports false and a null tracking mode; the push-token
        // flag is true only when the stored settings hold a non-null token.
        outgoingMessages.accept(ClientAck.create(
                circle,
                request.requesterId(),
                currentUser != null,
                currentUser != null ? currentUser.getTrackingMode(circle) : null,
                networkMonitor.isLocationEnabled(),
                permissions.hasLocationPermission(),
                networkMonitor.isGpsEnabled(),
                networkMonitor.isNetworkLocationEnabled(),
                networkMonitor.getConnectionType(),
                deviceInfo.getAppVersion(),
                deviceInfo.getDeviceModel(),
                getGcmToken() != null,
                networkMonitor.isWifiEnabled(),
                networkMonitor.isMobileDataEnabled()
        ));
    }

    public final class LocalBinder extends Binder {
        /**
         * Bound clients get this same service instance.
         */
        public WebSocketClient getService() {
            return WebSocketService.this;
        }
    }

    public static final class WebSocketModule {

    }

    /**
     * Ignores every callback.
     */
    public static final class EmptyLocationListener implements WebSocketService.LocationListener {

        @Override public final void onLocationsReceived(List<WebSocketLocationProvider> locations) {

        }

        @Override public final void onCircleRemoved(String circle) {

        }

        @Override public final void onLocationRequested(String userId) {

        }
    }

    /**
     * onLocationsReceived and onCircleRemoved are called on the main thread through mainHandler;
     * onLocationRequested is called directly from requestMemberLocation.
     */
    public interface LocationListener {

        void onLocationsReceived(List<WebSocketLocationProvider> location);

        void onLocationRequested(String userId);

        void onCircleRemoved(String circle);
    }

    public interface ServiceCallback {

        void onServiceReady(WebSocketService service);
    }
}
