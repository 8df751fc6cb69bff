/*
 * Runs a sticky background service that keeps one secure WebSocket client for the current user
 * while tracking circles exist or group mode is on, and moves locations both ways over it. A start
 * command authenticates, opens the socket on a worker thread, then sends the subscription and
 * request messages that updateRequests builds. Incoming "location_request" messages drive
 * LocationSender, whose callback sends this device's fix back; incoming "locations" are filtered
 * and handed to registered listeners. The socket field is shared by the worker thread, socket
 * callbacks, handler runnables and the connectivity receiver, so readers check it for null and
 * stale clients' callbacks are ignored. A repeating alarm, an idle timer and the close and error
 * callbacks reopen the connection, and tearDown cancels the alarm and drops the socket.
 */
package net.zalmevex.service.websocket;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.SSLCertificateSocketFactory;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

import java.io.IOException;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;

import net.zalmevex.FamilonetApplication;
import net.zalmevex.android.R;
import net.zalmevex.api.FamilonetException;
import net.zalmevex.authenticator.AuthenticateTask;
import net.zalmevex.model.UserModel;
import net.zalmevex.persistance.DataStore;
import net.zalmevex.util.helper.LocationEventHelper;
import net.zalmevex.util.helper.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bound callers get a LocalBinder with no methods; listeners, locationTracker, pendingMessages and
 * groupMode are public fields that flushPendingMessages, handleLocations and the tracker read
 * directly.
 */
public class WebSocketService extends Service {

    /**
     * Indicates whether the service has been started.
     */
    private static boolean started = false;
    /**
     * onBind returns this same instance on every bind.
     */
    private final IBinder binder = new LocalBinder();
    /**
     * Starts a 30-second countdown per id and reports the id to listeners as dropped unless a
     * delivery untracks it first.
     */
    public StaleEntryTracker locationTracker;
    private SubscriptionMessage subscriptions;
    private LocationRequestMessage pendingRequest;
    /**
     * Outgoing messages keyed by the id that listeners and locationTracker use; access is guarded
     * by locking the map itself, and each flushPendingMessages call empties it.
     */
    public final Map<String, String> pendingMessages = new HashMap<>();
    /**
     * Current client, or null when none exists; its own close and error callbacks compare against
     * it by identity so an old client cannot clear a newer one.
     */
    public org.java_websocket.a.a_2 socket = null;
    private FamilonetApplication app;
    /**
     * Allows one automatic reconnect per client: set true when a client is built or opens, set
     * false when a close or error starts a retry.
     */
    private boolean shouldReconnect = true;
    /**
     * Tracking state from the previous updateRequests call, used to spot on/off transitions and to
     * decide whether incoming location requests are served.
     */
    private boolean wasTrackingEnabled = false;
    private LocationSender locationSender;
    private IdleTimeout idleTimer;
    private Handler handler;
    /**
     * Last known fix from the fused location API, held until a socket is open so flushLastLocation
     * sends it once.
     */
    private Location lastLocation;
    @Nullable
    GoogleApiClient googleApiClient;
    private PowerManager.WakeLock wakeLock;
    /**
     * When true, the active group's locations are subscribed and delivered to listeners, and
     * isTrackingActive stays true even without tracking circles.
     */
    public boolean groupMode = false;
    public List<LocationListener> listeners = new ArrayList<>();
    /**
     * Any activity reported by the client disarms the idle timeout, whose next tick then stops
     * without reconnecting.
     */
    PongListener pongListener = new PongListener() {
        @Override
        public void onActivity() {
            idleTimer.reset();
        }
    };
    /**
     * Receives fixes from LocationSender, echoes them to local listeners and sends them over the
     * socket.
     */
    public LocationSender.Callback locationCallback = new LocationSender.Callback() {
        @Override
        public void onLocation(Location location) {
            // Without a current user the fix is discarded and nothing is sent.
            UserModel user = DataStore.from((FamilonetApplication) getApplicationContext()).getCurrentUser();
            if (user != null) {
                // userId comes from the last hasTrackingCircles call; the int cast truncates
                // accuracy to whole metres, so 12.7 becomes 12.
                LocationSample loc = new LocationSample(location.getLatitude(),
                        location.getLongitude(),
                        (int) location.getAccuracy(),
                        location.getTime(),
                        userId,
                        user.getCirclesForTrackingMode("anytime"));
                // The local echo depends on LocationEventHelper accepting the sample, but the send
                // below happens either way.
                if (LocationEventHelper.accept(DataStore.from(app), loc)) {
                    for (LocationListener listener : listeners) {
                        listener.onLocationsDelivered(Collections.singletonList(loc));
                    }
                }
                try {
                    // Builds {"location":{lat,long,accuracy,measured,circles}}, leaving circles
                    // out when the sample has none.
                    JSONObject root = new JSONObject();
                    JSONObject locData = new JSONObject();

                    locData.put("lat", loc.latitude);
                    locData.put("long", loc.longitude);
                    locData.put("accuracy", loc.accuracy);
                    locData.put("measured", loc.measured);
                    if (loc.circles != null) {
                        locData.put("circles", new JSONArray(Arrays.asList(loc.circles)));
                    }
                    root.put("location", locData);
                    String message = root.toString();

                    socket.c(message);
                } catch (Exception e) {
                    // Any failure here, including a null socket, ends the current sending round so
                    // the sender is reset and the wake lock released.
                    d.a.a_2.b(e, e.getMessage());
                    onSenderDone();
                }
            }
        }

        @Override
        public void onSenderError() {
            // Error and completion both reset the sender and drop the wake lock taken when the
            // location request arrived.
            locationSender.reset();
            releaseWakeLock();
        }

        @Override
        public void onSenderDone() {
            locationSender.reset();
            releaseWakeLock();
        }
    };

    /**
     * Written as a side effect of hasTrackingCircles and read when building outgoing samples; it
     * keeps its previous value when there is no current user.
     */
    public static String userId;

    /**
     * A running service gets the RESTART extra so onStartCommand discards its socket; a stopped
     * one starts only if tracking circles exist.
     */
    public static void restart(Context context) {
        startIfTracking(context, true);
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, WebSocketService.class));
    }

    /**
     * The alarm is re-armed whenever tracking circles exist, even if no start follows. Started
     * plus restart sends RESTART; otherwise a plain start needs tracking; restart on a stopped
     * service without tracking does nothing.
     */
    private static void startIfTracking(Context context, boolean restart) {
        boolean trackingEnabled = hasTrackingCircles(context);
        if (trackingEnabled) {
            scheduleAlarm(context);
        }
        Intent websocketIntent = new Intent(context, WebSocketService.class);
        if (started && restart) {
            context.startService(websocketIntent.putExtra("RESTART", true));
        } else if (trackingEnabled) {
            context.startService(websocketIntent);
        }
    }

    /**
     * Replaces any earlier alarm with one that wakes the device and starts this service now and
     * then about every 600000 ms, ten minutes; tearDown cancels it by rebuilding the same intent
     * with request code 0.
     */
    private static void scheduleAlarm(Context context) {
        Intent intent = new Intent(context, WebSocketService.class);
        PendingIntent pIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pIntent);
        Calendar cal = Calendar.getInstance();
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(),
                600000L, pIntent);
    }

    /**
     * True only when the current user has at least one anytime circle; also refreshes the static
     * userId.
     */
    private static boolean hasTrackingCircles(Context context) {
        UserModel user = DataStore.from(context).getCurrentUser();
        if (user != null) {
            userId = user.getId();
            return user.getCirclesForTrackingMode("anytime").length > 0;
        }
        return false;
    }

    @Override
    public void onCreate() {
        // Creates the helpers every other method relies on before any start command arrives; the
        // receiver registered here is unregistered in tearDown.
        app = FamilonetApplication.getInstanceFrom(this);
        locationSender = new LocationSender(this, locationCallback);
        locationTracker = new StaleEntryTracker();
        idleTimer = new IdleTimeout();
        handler = new Handler();
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        if (hasTrackingCircles(app)) {
            scheduleAlarm(this);
        }
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A RESTART extra discards the existing client so reconnect builds a fresh one; a null
        // intent, as after a sticky restart, counts as a plain start.
        boolean forceReboot = intent != null && intent.getBooleanExtra("RESTART", false);
        if (forceReboot && socket != null) {
            socket.h();
            socket = null;
        }
        started = true;
        connectLocationApi();
        reconnect();
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    /**
     * Synchronized and null-checked so only one location client connects at a time; it is used
     * once for the last known fix and then discarded, so a later call builds a new one.
     */
    synchronized private void connectLocationApi() {
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(this).
                    addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                        @Override
                        public void onConnected(Bundle bundle) {
                            try {
                                lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
                                googleApiClient.disconnect();
                                googleApiClient = null;
                                // Sends the fix now if the socket is open; otherwise it waits in
                                // lastLocation for sendSubscriptions to flush.
                                flushLastLocation();
                            } catch (Exception e) {
                                d.a.a_2.b(e, e.getMessage());
                            }
                        }

                        @Override
                        public void onConnectionSuspended(int i) {
                            d.a.a_2.c("Connection suspended: %s", i);
                        }
                    }).
                    addOnConnectionFailedListener(ConnectionFailedListener.create(this))
                    .addApi(LocationServices.API).build();
            googleApiClient.connect();
        }
    }

    private void flushLastLocation() {
        // Sends and clears the pending fix only when the socket passes its open check, so one fix
        // goes out at most once.
        if (lastLocation != null && socket != null && socket.c.d()) {
            locationCallback.onLocation(lastLocation);
            lastLocation = null;
        }
    }

    /**
     * Rebuilds subscription state without forcing, then authenticates or resends; exceptions are
     * logged so a start command never throws.
     */
    public void reconnect() {
        try {
            updateRequests(false);
            authenticateAndConnect();
        } catch (Exception e) {
            d.a.a_2.b(e, e.getMessage());
        }
    }

    /**
     * This method should be called in order to publish any changes in the state of tracking
     * usage and also to update our subscription message.
     *
     * @param force set true in order to update subscription even
     *              if there has been no change in tracking enabled
     */
    public void updateRequests(boolean force) {
        boolean trackingEnabled = hasTrackingCircles(app);
        boolean stateChanged = trackingEnabled != wasTrackingEnabled;
        UserModel user = DataStore.from(this).getCurrentUser();

        Map<String, String[]> subscrChannels = new HashMap<>();
        List<String> requestTypes = new ArrayList<>(2);

        // Worked case: tracking was on and is now off, group mode off, force false, so
        // subscriptions end up empty and the request types hold only location_request. With
        // tracking on, the location_request channel carries the anytime circles.
        if (trackingEnabled) {
            subscrChannels.put("location_request", user == null ? new String[0] : user.getCirclesForTrackingMode("anytime"));
        } else {
            // With tracking off, location_request becomes a request type only on a change or when
            // forced, and any running sender round is stopped.
            if (stateChanged || force) {
                requestTypes.add("location_request");
                if (locationSender != null) {
                    locationSender.reset();
                }
            }
        }

        // Group mode subscribes to the active group's locations; outside it, a forced update lists
        // locations as a request type instead.
        if (groupMode) {
            subscrChannels.put("locations", new String[]{DataStore.from(this).getActiveGroupId()});
        } else {
            if (force) {
                requestTypes.add("locations");
            }
        }
        // Both messages are rebuilt on every call and only stored here; sendSubscriptions
        // transmits them.
        subscriptions = new SubscriptionMessage(subscrChannels);
        pendingRequest = new LocationRequestMessage(requestTypes, user == null ? new String[0] : user.getCircles());
        wasTrackingEnabled = trackingEnabled;
    }

    /**
     * Sends nothing when the socket is null or fails its open check; otherwise one subscribe
     * message per channel, then the request message if it has types, then any pending fix.
     */
    public void sendSubscriptions() {
        if (socket != null && socket.c.d()) {
            try {
                if (subscriptions.channels != null && subscriptions.channels.size() != 0) {
                    SubscriptionMessage subscriptions = this.subscriptions;
                    List<String> output = new ArrayList<>();
                    // Each channel becomes its own message, e.g. locations with ["g1"] gives
                    // {"subscribe":["locations"],"circles":["g1"]}.
                    for (HashMap.Entry<String, String[]> c : subscriptions.channels.entrySet()) {
                        JSONObject root = new JSONObject();
                        JSONArray array = new JSONArray();
                        array.put(c.getKey());
                        root.put("subscribe", array);
                        if (c.getValue() != null) {
                            root.put("circles", new JSONArray(Arrays.asList(c.getValue())));
                        }
                        output.add(root.toString());
                    }

                    boolean firstTime = true;
                    for (String message : output) {
                        socket.c(message);
                        if (firstTime) {
                            // Start connection timeout once after the first subscription message has been sent
                            socket.a(new org.java_websocket.c.f_2());
                            // startTimer ignores calls while the timer is armed, so later sends
                            // keep the first start time.
                            idleTimer.startTimer();
                            firstTime = false;
                        }
                    }
                }

                // Channels and request types are independent, so requests can go out with no
                // subscriptions, as right after tracking is switched off.
                if (pendingRequest.requestTypes != null && pendingRequest.requestTypes.size() != 0) {
                    String requestMessage = pendingRequest.toJson().toString();
                    socket.c(requestMessage);
                }

                flushLastLocation();
            } catch (Exception e) {
                d.a.a_2.b(e, e.getMessage());
            }
        }
    }

    /**
     * Holds the service lock, as does the worker's client-assignment block. An open client just
     * gets the current subscriptions and queued messages; a null client starts a worker thread to
     * build one; a client that exists but is not open is left alone.
     */
    synchronized private void openSocket() {
        if (socket != null && socket.c.d()) {
            sendSubscriptions();
            flushPendingMessages();
        } else if (socket == null) {
            Thread openThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Checked again because another thread may have installed a client after
                        // openSocket released the lock.
                        if (socket != null) {
                            d.a.a_2.c("Socket is not null, although it should be null.");
                            return;
                        }
                        // The stored registration id, possibly null, is passed on for the
                        // handshake header.
                        String registration = DataStore.from(app).getSettingsModel().getGcm();
                        // The auth token and API host travel as query parameters of a wss URI
                        // under ws/v2/; URI errors and the NotSet exception are caught at the
                        // bottom and leave socket null.
                        String wsUri = new Uri.Builder()
                                .scheme("wss")
                                .authority(getString(R.string.host_websocket))
                                .appendEncodedPath("ws/v2/")
                                .appendQueryParameter("auth_token", app.familonet.getAuthToken())
                                .appendQueryParameter("api_host", getString(R.string.host_api))
                                .build().toString();

                        // Restores the one-time automatic reconnect for this new client.
                        shouldReconnect = true;
                        org.java_websocket.a.a_2 created = new org.java_websocket.a.a_2(new URI(wsUri), new GcmHandshakeBuilder(registration)) {
                            // Dispatches on the top-level key; malformed JSON is logged and the
                            // message ignored.
                            @Override
                            public void a(final String message) {
                                try {
                                    JSONObject root = new JSONObject(message);
                                    if (root.has("location_request")) {
                                        TrackingRequest request = new TrackingRequest();
                                        JSONObject json = root.getJSONObject("location_request");
                                        // Missing max_time and max_count become 0, a missing
                                        // circle null and a missing requester_id an empty string.
                                        request.maxTime = (json.has("max_time") ? json.getInt("max_time") : 0);
                                        request.maxCount = (json.has("max_count") ? json.getInt("max_count") : 0);
                                        request.circle = json.optString("circle", null);
                                        request.requesterId = (json.has("requester_id") ? json.getString("requester_id") : "");

                                        // Requests are served only while tracking is on and the
                                        // request's circle is in anytime mode; with tracking off,
                                        // a forced update and resend are sent instead.
                                        if (wasTrackingEnabled) {
                                            UserModel user = DataStore.from(WebSocketService.this).getCurrentUser();
                                            if (user != null) {
                                                if ("anytime".equals(user.getTrackingMode(request.circle))) {
                                                    // A partial wake lock keeps the CPU running while
                                                    // the sender works; the sender callbacks or tearDown
                                                    // release it.
                                                    if (locationSender.shouldSend(request)) {
                                                        wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE))
                                                                .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "LiveTracking");
                                                        wakeLock.acquire();
                                                    }
                                                }
                                            }
                                        } else {
                                            updateRequests(true);
                                            sendSubscriptions();
                                        }
                                    } else if (root.has("locations")) {
                                        // Every entry is parsed before handleLocations filters
                                        // them.
                                        List<LocationSample> locations = new ArrayList<>();
                                        JSONArray array = root.getJSONArray("locations");
                                        for (int count = 0; count < array.length(); count++) {
                                            LocationSample location = new LocationSample();
                                            location.fromJson(array.getJSONObject(count));
                                            locations.add(location);
                                        }
                                        handleLocations(locations);
                                    }
                                } catch (JSONException e) {
                                    d.a.a_2.b(e, e.getMessage());
                                }
                            }

                            // On open the retry allowance is restored and the stored subscriptions
                            // and queued messages are sent.
                            @Override
                            public void a() {
                                shouldReconnect = true;
                                sendSubscriptions();
                                flushPendingMessages();
                            }

                            @Override
                            public void b() {
                                // Only the current client clears the field and may retry once
                                // while tracking is active; callbacks from a replaced client do
                                // nothing.
                                if (this == socket) {
                                    socket = null;
                                    if (isTrackingActive() && shouldReconnect) {
                                        shouldReconnect = false;
                                        authenticateAndConnect();
                                    }
                                }
                            }

                            @Override
                            public void a(Exception e) {
                                d.a.a_2.b(e, e.getMessage());
                                if (this == socket) {
                                    socket = null;
                                    if (isTrackingActive() && shouldReconnect) {
                                        shouldReconnect = false;
                                        // An UnknownHostException spends the retry without
                                        // reconnecting; the connectivity receiver or a later start
                                        // reopens instead.
                                        if (!(e instanceof UnknownHostException)) {
                                            authenticateAndConnect();
                                        }
                                    }
                                }
                            }
                        };
                        // Installs the client under the service lock so two worker threads cannot
                        // both set one.
                        synchronized (WebSocketService.this) {
                            if (socket != null) {
                                d.a.a_2.c("Socket is not null, although it should be null.");
                                return;
                            }
                            socket = created;
                        }

                        try {
                            org.java_websocket.a.a_2 client = created;
                            Socket rawSocket;
                            try {
                                // A failed connect or host name check goes to the client's error
                                // callback, which clears socket and may retry.
                                rawSocket = openVerifiedSocket(new URI(wsUri));
                            } catch (IOException e) {
                                client.a(e);
                                return;
                            }
                            // The verified socket and pongListener are attached before the
                            // client's own thread starts; each guard rejects a client that already
                            // has a socket or a thread.
                            if (client.d_4 != null) {
                                throw new IllegalStateException("socket has already been set");
                            }
                            client.d_4 = rawSocket;
                            client.f = pongListener;
                            org.java_websocket.a.a_2 connectingClient = client;
                            if (connectingClient.e != null) {
                                throw new IllegalStateException("WebSocketClient objects are not reuseable");
                            }
                            connectingClient.e = new Thread(connectingClient);
                            connectingClient.e.start();
                        } catch (Exception e) {
                            d.a.a_2.b(e, e.getMessage());
                        }
                    } catch (UnsatisfiedLinkError | NoClassDefFoundError | VerifyError | URISyntaxException
                            | FamilonetException.NotSet e) {
                        // Linkage errors and URI or token failures leave no client, so a later
                        // reconnect can start over.
                        d.a.a_2.b(e, e.getMessage());
                        socket = null;
                    }
                }
            });
            openThread.start();
        }
    }

    /**
     * Opens a TLS socket to the URI's host, defaulting to port 443, completes the handshake and
     * checks the host name with the default HTTPS verifier; on mismatch the socket is closed and
     * SSLPeerUnverifiedException thrown.
     */
    private static Socket openVerifiedSocket(URI uri) throws IOException {
        String host = uri.getHost();
        int port = uri.getPort() != -1 ? uri.getPort() : 443;
        SSLSocket sslSocket = (SSLSocket) SSLCertificateSocketFactory.getDefault().createSocket(host, port);
        sslSocket.startHandshake();
        if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(host, sslSocket.getSession())) {
            sslSocket.close();
            throw new SSLPeerUnverifiedException("Hostname " + host + " not verified");
        }
        return sslSocket;
    }

    /**
     * Accepted samples end their sender's stale-entry countdown. In group mode they are posted to
     * the handler made in onCreate, skipping an empty batch; otherwise receiving locations forces
     * a request update and resend.
     */
    private void handleLocations(List<LocationSample> locations) {
        final List<LocationSample> accepted = new ArrayList<>();
        for (LocationSample location : locations) {
            if (LocationEventHelper.accept(DataStore.from(app), location)) {
                locationTracker.untrack(location.senderId);
                accepted.add(location);
            }
        }
        if (groupMode) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!accepted.isEmpty()) {
                        for (LocationListener listener : listeners) {
                            listener.onLocationsDelivered(accepted);
                        }
                    }
                }
            });
        } else {
            updateRequests(true);
            sendSubscriptions();
        }
    }

    /**
     * Re-sends the subscriptions over an open, authenticated socket; otherwise
     * closes any stale socket, authenticates and opens a new one.
     */
    public void authenticateAndConnect() {
        // With no signed-in user the service stops itself instead of connecting.
        if (DataStore.from(this).getCurrentUser() == null) {
            stopSelf();
            return;
        }
        // Reconnects when there is no client, the client fails its open check, or the API session
        // is not authenticated; the old client is passed to h and cleared first so openSocket
        // builds a new one.
        if (socket == null || !socket.c.d() || !app.familonet.authenticated()) {
            if (socket != null) {
                socket.h();
                socket = null;
            }
            // Success leads to openSocket; failures are only logged, so the next alarm,
            // connectivity change or start command is what retries.
            new AuthenticateTask(this, new AuthenticateTask.RegistrationCallback() {
                @Override
                public void onAuthSuccess() {
                    openSocket();
                }

                @Override
                public void onAuthFailed(@NonNull FamilonetException exception) {
                    if (exception != null) {
                        d.a.a_2.b(exception, exception.getMessage());
                    } else {
                        d.a.a_2.c("onAuthFailed with null exception");
                    }
                }
            }, true).execute(app);
        } else {
            sendSubscriptions();
        }
    }

    @Override
    public void onDestroy() {
        // Cleared first so a later restart request counts as a fresh start; a forced update goes
        // out while the client still exists, then everything is torn down.
        started = false;
        updateRequests(true);
        sendSubscriptions();
        tearDown();
        locationSender.reset();
        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // On API 19 and up, a one-shot alarm one second out starts the service again; request code
        // 1 keeps it apart from the repeating alarm's code 0, so tearDown's cancel leaves it in
        // place. ELAPSED_REALTIME does not wake the device.
        started = false;
        tearDown();
        if (Build.VERSION.SDK_INT >= 19) {
            Intent restartServiceIntent = new Intent(getApplicationContext(), this.getClass());
            restartServiceIntent.setPackage(getPackageName());
            PendingIntent restartServicePendingIntent = PendingIntent.getService(
                    getApplicationContext(), 1, restartServiceIntent,
                    PendingIntent.FLAG_ONE_SHOT);
            AlarmManager alarmService = (AlarmManager) getApplicationContext()
                    .getSystemService(Context.ALARM_SERVICE);
            alarmService.set(
                    AlarmManager.ELAPSED_REALTIME,
                    SystemClock.elapsedRealtime() + 1000,
                    restartServicePendingIntent);
        }
        super.onTaskRemoved(rootIntent);
    }

    /**
     * Runs from both onDestroy and onTaskRemoved, so it can run twice; the unregister is wrapped
     * because unregistering a receiver that is not registered throws.
     */
    private void tearDown() {
        releaseWakeLock();
        locationTracker.clear();
        Intent intent = new Intent(getApplicationContext(), this.getClass());
        // Must match scheduleAlarm's intent and request code for cancel to find the repeating
        // alarm.
        PendingIntent pintent = PendingIntent.getService(getApplicationContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarm = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        alarm.cancel(pintent);
        try {
            unregisterReceiver(connectivityReceiver);
        } catch (Exception e) {
            d.a.a_2.b(e, e.getMessage());
        }
        if (socket != null) {
            socket.h();
        }
        socket = null;
    }

    /**
     * Gates automatic reconnects in the close and error callbacks.
     */
    public boolean isTrackingActive() {
        return hasTrackingCircles(app) || groupMode;
    }

    /**
     * Checks isHeld because releasing a wake lock that is not held throws; other failures are
     * logged.
     */
    private void releaseWakeLock() {
        try {
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
        } catch (Exception e) {
            d.a.a_2.b(e, e.getMessage());
        }
    }

    /**
     * While a client exists, sends each queued message, untracks any that fail, and tells every
     * listener whether each id was sent or dropped.
     */
    public void flushPendingMessages() {
        synchronized (pendingMessages) {
            if (socket != null) {
                for (Map.Entry<String, String> message : pendingMessages.entrySet()) {
                    boolean sent = true;
                    try {
                        socket.c(message.getValue());
                    } catch (Exception e) {
                        sent = false;
                        locationTracker.untrack(message.getKey());
                        d.a.a_2.b(e, e.getMessage());
                    }
                    for (LocationListener listener : listeners) {
                        if (sent) {
                            listener.onLocationSent(message.getKey());
                        } else {
                            listener.onLocationDropped(message.getKey());
                        }
                    }
                }
            }
            pendingMessages.clear();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public final class LocalBinder extends Binder {
    }

    /**
     * An id's countdown starts at its first track call and untrack cancels it; one runnable polls
     * once a second while any entry remains.
     */
    public final class StaleEntryTracker {

        /**
         * Ensures track posts at most one polling chain.
         */
        AtomicBoolean scheduled = new AtomicBoolean(false);
        final Map<String, Long> entries = new HashMap<>();
        Handler handler = new Handler();
        int expiryMillis = 30 * 1000;
        private Runnable expiryRunnable = new Runnable() {
            @Override
            public void run() {
                synchronized (entries) {
                    List<String> deleted = new ArrayList<>();
                    for (Map.Entry<String, Long> entry : entries.entrySet()) {
                        // Example: an id tracked at elapsed 10000 ms is dropped by the first tick
                        // at or after 40000 ms.
                        if (entry.getValue() + expiryMillis <= SystemClock.elapsedRealtime()) {
                            deleted.add(entry.getKey());
                        }
                    }
                    // Keys are collected first and removed afterwards so the map is not changed
                    // while it is iterated.
                    for (String key : deleted) {
                        for (LocationListener listener : listeners) {
                            listener.onLocationDropped(key);
                        }
                        entries.remove(key);
                    }
                    // Polling stops once the map is empty, so the next track call posts it again.
                    if (entries.size() > 0) {
                        handler.postDelayed(this, 1000);
                    } else {
                        scheduled.set(false);
                    }
                }
            }
        };

        synchronized public void clear() {
            synchronized (entries) {
                entries.clear();
            }
            scheduled.set(false);
        }

        synchronized public void track(String chipsId) {
            if (scheduled.compareAndSet(false, true)) {
                handler.post(expiryRunnable);
            }
            synchronized (entries) {
                // Tracking an id again keeps its first start time, so repeats do not extend the 30
                // seconds.
                if (!entries.containsKey(chipsId)) {
                    entries.put(chipsId, SystemClock.elapsedRealtime());
                }
            }
        }

        synchronized public void untrack(String chipsId) {
            synchronized (entries) {
                entries.remove(chipsId);
            }
        }
    }

    public interface LocationListener {
        void onLocationsDelivered(List<LocationSample> samples);

        void onLocationSent(String chips);

        void onLocationDropped(String chips);
    }

    /**
     * Armed after the first subscription is sent: if nothing disarms it within 15 seconds, the
     * client is dropped and a reconnect starts. It polls once a second on its own handler.
     */
    private final class IdleTimeout {

        AtomicBoolean active = new AtomicBoolean(false);
        Handler timeoutHandler = new Handler();
        long lastActivity;
        int timeoutMillis = 15 * 1000;
        private Runnable timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                if (active.get()) {
                    // Example: armed at elapsed 100000 ms and never reset, the tick at or after
                    // 115000 ms reconnects; lastActivity is written only in startTimer, so
                    // activity matters only by disarming.
                    if (lastActivity + timeoutMillis <= SystemClock.elapsedRealtime()) {
                        if (socket != null) {
                            socket.h();
                        }
                        socket = null;
                        authenticateAndConnect();
                        active.set(false);
                    } else {
                        timeoutHandler.postDelayed(this, 1000);
                    }
                }
            }
        };

        /**
         * Disarms rather than restarts: the pending tick sees active false and stops.
         */
        public synchronized void reset() {
            active.set(false);
        }

        public synchronized void startTimer() {
            // Only a disarmed timer restarts, so lastActivity records the start of each armed
            // period.
            if (active.compareAndSet(false, true)) {
                lastActivity = SystemClock.elapsedRealtime();
                timeoutHandler.post(timeoutRunnable);
            }
        }
    }

    public interface PongListener {
        void onActivity();
    }

    /**
     * On a connectivity change with a network available, reconnects only when there is no open
     * client.
     */
    BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (NetworkUtils.isNetworkAvailable(context)) {
                if (socket == null || !socket.c.d()) {
                    authenticateAndConnect();
                }
            }
        }
    };

    /**
     * Handshake draft that adds the stored registration id as an X-GCM-Registration-ID request
     * header when it is not null.
     */
    public static final class GcmHandshakeBuilder extends org.java_websocket.b.c_2 {

        @Nullable
        protected final String registrationId;

        public GcmHandshakeBuilder(@Nullable String registrationId) {
            this.registrationId = registrationId;
        }

        @Override
        public org.java_websocket.d.b_2 a(org.java_websocket.d.b_2 request) {
            super.a(request);
            if (registrationId != null) {
                request.a("X-GCM-Registration-ID", registrationId);
            }
            return request;
        }

        /**
         * Returns a new instance with the same registration id, so a copy adds the same header.
         */
        @Override
        public org.java_websocket.b.a_2 a() {
            return new GcmHandshakeBuilder(registrationId);
        }
    }
}
