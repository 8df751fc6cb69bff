/*
 * Refreshes the signed-in account's local data by pulling events, circles, users, zones, tracking
 * and consistency data and invitations from the remote API, storing them, and then reporting the
 * outcome through a ResultReceiver and an ACCOUNT_REFRESHED broadcast. Requests enter through the
 * static refreshAccount and refreshActiveGroup methods or through onHandleIntent, and every path
 * ends in executeRefresh. executeRefresh runs the whole load under one static lock, so refreshes
 * never overlap, and it records each request in a shared pending list so duplicates can be
 * dropped. For each accepted request an AccountLoader runs loadFromRemote, which calls syncEvents,
 * syncCircles, deleteStaleModels, syncUsers, zone storage, syncTracking and syncInvitations in
 * that order. Between these steps loadFromRemote rewrites its circleIds field, so the order of
 * those calls matters.
 */
package net.zalmevex.android.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import io.reactivex.d.e.c.ac;
import io.reactivex.j_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.api.Familonet;
import net.zalmevex.android.api.FamilonetAuthenticationHelper;
import net.zalmevex.android.api.FamilonetException;
import net.zalmevex.android.g.NotificationHelper;
import net.zalmevex.android.g.a.ZoneChangedEvent;
import net.zalmevex.android.h.CircleFetcher;
import net.zalmevex.android.h.CircleMapper;
import net.zalmevex.android.h.CircleMappingFunction;
import net.zalmevex.android.h.CircleSaver;
import net.zalmevex.android.h.ConsistencyFetcher;
import net.zalmevex.android.h.InvitationFetcher;
import net.zalmevex.android.h.OnErrorConsumer;
import net.zalmevex.android.h.OnSuccessConsumer;
import net.zalmevex.android.h.SchedulerFactory;
import net.zalmevex.android.h.SettingsUpdater;
import net.zalmevex.android.m.CollectionUtils;
import net.zalmevex.android.m.b.ConsistencyChecker;
import net.zalmevex.android.model.CircleModel;
import net.zalmevex.android.model.ConsistencyModel;
import net.zalmevex.android.model.EventModel;
import net.zalmevex.android.model.IBaseModel;
import net.zalmevex.android.model.InvitationModel;
import net.zalmevex.android.model.LocationModel;
import net.zalmevex.android.model.SettingsModel;
import net.zalmevex.android.model.TrackingModel;
import net.zalmevex.android.model.UserModel;
import net.zalmevex.android.model.ZoneModel;
import net.zalmevex.android.persistance.ChatHelper;
import net.zalmevex.android.persistance.DataStore;
import net.zalmevex.android.persistance.FamilonetPreferences;
import net.zalmevex.android.persistance.NotificationDataHelper;
import net.zalmevex.android.persistance.shiny.Database;
import net.zalmevex.android.service.a.AlertNotification;
import net.zalmevex.android.service.a.TrackingLoader;

public class RefreshAccountService extends IntentService {

    private static final String TAG = "RefreshAccountService";

    /**
     * Injected in onCreate; onHandleIntent reads it to skip work when no account exists, so
     * injection has to happen before any intent is handled.
     */
    @Inject
    Familonet familonet;

    /**
     * Guards lastRefreshTime and the refreshPending check, and serializes the whole load, so at
     * most one refresh runs at a time across all entry points.
     */
    private static final Object lock = new Object();

    /**
     * Counts executeRefresh calls in progress, including those still waiting for the lock, so the
     * pending list is cleared only when the last of them finishes.
     */
    private static final AtomicInteger activeRefreshes = new AtomicInteger(0);

    /**
     * Requests seen since the counter last dropped to zero; isNewRequest compares incoming
     * requests against these using RefreshRequest.equals, under this list's own monitor.
     */
    private static final List<RefreshRequest> pendingRequests = new ArrayList<>();

    /**
     * Set from elapsedRealtime when a request is accepted; compared against the timestamp a later
     * caller took before it waited for the lock.
     */
    private static long lastRefreshTime = 0;
    /**
     * onHandleIntent sets this before calling executeRefresh; an accepted refresh that finds it
     * true subscribes one follow-up accountRepository.refresh() and resets it. If the request is
     * rejected, the flag stays set for the next accepted refresh.
     */
    private static boolean refreshPending = false;

    public RefreshAccountService() {
        // IntentService uses this name for its worker thread.
        super(RefreshAccountService.class.getSimpleName());
    }

    /**
     * Runs the whole refresh synchronously on the calling thread instead of queuing an intent,
     * with invitations and status included; forceRefresh makes loadFromRemote refresh all circles
     * and mark the queried circles' events read. A null context does nothing.
     */
    public static void refreshAccount(final Context context, final boolean forceRefresh) {
        if (context != null) {
            String activeGroupId = FamilonetApplication.get(context).component.dataStore().getActiveGroupId();
            RefreshRequest refreshRequest = new RefreshRequest(forceRefresh, new String[] { activeGroupId }, UpdateBehaviour.WITH_INVITATIONS_AND_STATUS, false, false);
            executeRefresh(context, refreshRequest, null);
        }
    }

    /**
     * Same synchronous path as refreshAccount, but never forced and with
     * WITHOUT_INVITATIONS_AND_STATUS, so syncTracking and syncInvitations do no work for it.
     */
    public static void refreshActiveGroup(final Context context) {
        UpdateBehaviour behaviour = UpdateBehaviour.WITHOUT_INVITATIONS_AND_STATUS;

        if (context != null) {
            String activeGroupId = FamilonetApplication.get(context).component.dataStore().getActiveGroupId();
            RefreshRequest refreshRequest = new RefreshRequest(false, new String[] { activeGroupId }, behaviour, false, false);
            executeRefresh(context, refreshRequest, null);
        }
    }

    /**
     * The exception travels under the "exception" extra; reportError and onLowMemory both use this
     * to signal failure to broadcast listeners.
     */
    protected static Intent buildRefreshedIntent(final FamilonetException exception) {
        Intent intent = new Intent("net.zalmevex.android.ACCOUNT_REFRESHED");
        intent.putExtra("exception", exception);
        return intent;
    }

    /**
     * Accepts or drops a request, runs the load, and reports the result; the receiver gets code 0
     * on success and code 1 on failure, and a dropped request sends nothing at all.
     */
    private static void executeRefresh(final Context context, final RefreshRequest refreshRequest, final ResultReceiver receiver) {
        // Incremented before waiting for the lock, so a caller queued behind a running refresh
        // keeps the pending list from being cleared while it waits.
        activeRefreshes.incrementAndGet();

        // Taken before the lock is acquired; the comparison below uses this pre-wait time.
        long timestamp = SystemClock.elapsedRealtime();
        synchronized (lock) {
            // A request proceeds if its pre-wait time is within 50 ms before the last accepted
            // start, or if no equal request is pending. Example: B stamps 1000, C acquires first
            // at 1100 and sets lastRefreshTime to 1100; B then fails 1000 > 1050 and runs only if
            // it differs from C's request.
            if (timestamp > (lastRefreshTime - 50) || isNewRequest(refreshRequest)) {
                lastRefreshTime = SystemClock.elapsedRealtime();

                synchronized (pendingRequests) {
                    // Recorded before loading, so equal requests arriving during this load are
                    // treated as duplicates.
                    pendingRequests.add(refreshRequest);
                }

                // The constructor injects dependencies, so the null check below detects a failed
                // injection rather than a missing argument.
                AccountLoader accountLoader = new AccountLoader(context, refreshRequest, receiver);

                if (accountLoader.familonet == null) {
                    e.a.a_2.a(TAG).b("... aboard. No Familonet API set in Application");
                } else {
                    RefreshResult result = accountLoader.load();

                    // Geofences are refreshed when some queried circle reported changed zones, or
                    // when the key_geofences_set preference is not yet true; this runs before the
                    // result check, so it also happens after a failed load.
                    if (!accountLoader.eventfulCircleIds.isEmpty() ||
                            !accountLoader.context.getSharedPreferences("SharedPreferences", MODE_PRIVATE).getBoolean("key_geofences_set", false)) {
                        e.a.a_2.a(TAG).b("Zones changed after refreshing account data. " +
                                "Start updating geo fences...");

                        Intent geoFenceIntent = new Intent(accountLoader.context,
                                GeoFenceUpdateService.class);
                        accountLoader.context.startService(geoFenceIntent);

                        NotificationHelper.post(new ZoneChangedEvent("zone changed"),
                                accountLoader.context);
                    }

                    // A null result means load caught an exception and has already called
                    // reportError; here code 1 is sent again and an UnknownException broadcast
                    // follows.
                    if (result == null) {
                        if (accountLoader.receiver != null) {
                            accountLoader.receiver.send(1, new Bundle());
                        }

                        accountLoader.reportError(new FamilonetException.UnknownException("Failed to SyncAccount in RefreshAccountService"));
                    } else {
                        if (accountLoader.receiver != null) {
                            accountLoader.receiver.send(0, new Bundle());
                        }

                        Intent intent = new Intent("net.zalmevex.android.ACCOUNT_REFRESHED");
                        // "request" is true when any circle's change set held request ids; "alert"
                        // carries the alert publisher or null.
                        intent.putExtra("request", result.hasRequests);
                        intent.putExtra("alert", result.alertNotification != null ? result.alertNotification.publisher : null);
                        // eventsByCircle has one entry per circle queried in syncEvents, even when
                        // that circle's list is empty, so "events" is true whenever at least one
                        // circle was queried.
                        intent.putExtra("events", !result.eventsByCircle.isEmpty());

                        e.a.a_2.a(TAG).b("Account successfully loaded");
                        if (result.alertNotification != null) {
                            accountLoader.trackingLoader.showAlert(result.alertNotification);
                        }

                        accountLoader.trackingLoader.onAccountRefreshed();
                        accountLoader.context.sendBroadcast(intent);

                        // Clearing disposes the circle-mapping subscription that loadFromRemote
                        // added; this happens only on the success path.
                        accountLoader.disposables.clear();
                    }
                }

                if (refreshPending) {
                    // Added after the clear above, so this follow-up subscription survives the
                    // success path.
                    accountLoader.disposables.add(accountLoader.accountRepository.refresh()
                            .a(io.reactivex.d.b.a_2.c, SchedulerProvider.instance()));
                }

                refreshPending = false;
            }
        }

        // When the last in-flight caller finishes, the duplicate history is dropped, so an equal
        // request made later is accepted again.
        if (activeRefreshes.decrementAndGet() == 0) {
            synchronized (pendingRequests) {
                pendingRequests.clear();
            }
        }
    }

    /**
     * Linear scan under the list's monitor; equality ignores circle id order, so ["a","b"] matches
     * ["b","a"] when the flags and behaviour agree.
     */
    private static boolean isNewRequest(final RefreshRequest refreshRequest) {
        synchronized (pendingRequests) {
            for (RefreshRequest pendingRequest : pendingRequests) {
                if (refreshRequest.equals(pendingRequest)) {
                    return false;
                }
            }

            return true;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection must happen here, before onHandleIntent reads familonet on the worker thread.
        FamilonetApplication.get(this).component.inject(this);
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        // Does nothing when there is no account or when the system redelivers a null intent.
        if (familonet.hasAccount() && intent != null) {
            final ResultReceiver receiver = intent.getParcelableExtra("EXTRA_RECEIVER");

            final UpdateBehaviour updateBehaviour;
            UpdateBehaviour defaultBehaviour = UpdateBehaviour.WITHOUT_INVITATIONS_AND_STATUS;
            if (intent.hasExtra("extra_update_behaviour")) {
                // The string must exactly match a constant name; anything else makes valueOf throw
                // IllegalArgumentException on the worker thread.
                updateBehaviour =
                        UpdateBehaviour.valueOf(intent.getStringExtra("extra_update_behaviour"));
            } else {
                updateBehaviour = defaultBehaviour;
            }

            final String[] updateCircle;
            if (intent.hasExtra("extra_update_circle")) {
                updateCircle = intent.getStringArrayExtra("extra_update_circle");
            } else {
                // Without an explicit circle list, only the active group is refreshed.
                String activeGroupId = FamilonetApplication.get(this).component.dataStore().getActiveGroupId();
                updateCircle = new String[] { activeGroupId };
            }

            final boolean showRequestDialog = intent.getBooleanExtra("extra_request_dialog", false);
            final boolean showAlertDialog = intent.getBooleanExtra("extra_alert_dialog", false);

            Context applicationContext = getApplicationContext();

            // Written outside the lock; executeRefresh reads it under the lock after the load to
            // decide on the follow-up refresh.
            refreshPending = true;

            executeRefresh(applicationContext,
                    new RefreshRequest(false, updateCircle, updateBehaviour, showRequestDialog, showAlertDialog),
                    receiver);

        }
    }

    /**
     * Sent by the system when "critical memory conditions" are hit. We send a broadcast with an
     * exception and stop the service. This is our way of letting the app know that we killed ourselves.
     */
    @Override
    public void onLowMemory() {
        sendBroadcast(buildRefreshedIntent(new FamilonetException.GeneralException()));
        stopSelf();
    }

    /**
     * syncTracking acts only for WITH_INVITATIONS_AND_STATUS and WITH_STATUS, and syncInvitations
     * only for WITH_INVITATIONS_AND_STATUS and WITH_INVITATIONS; WITHOUT_INVITATIONS_AND_STATUS
     * skips both.
     */
    public enum UpdateBehaviour {
        WITHOUT_INVITATIONS_AND_STATUS,
        WITH_INVITATIONS_AND_STATUS,
        WITH_INVITATIONS,
        WITH_STATUS
    }

    /**
     * Built by loadFromRemote. alertNotification is the first alert of the last circle with
     * alerts, in HashMap iteration order, so which circle wins is not defined by insertion order.
     */
    private static final class RefreshResult {

        public final Map<String, List<EventModel>> eventsByCircle;
        public final List<InvitationModel> invitations;
        public final AlertNotification alertNotification;
        public final boolean hasRequests;

        private RefreshResult(final Map<String, List<EventModel>> eventsByCircle, final List<InvitationModel> invitations,
                              final boolean hasRequests, final AlertNotification alertNotification) {
            this.eventsByCircle = eventsByCircle;
            this.invitations = invitations;
            this.alertNotification = alertNotification;
            this.hasRequests = hasRequests;
        }
    }

    /**
     * Immutable description of one refresh, used both to configure an AccountLoader and as the
     * duplicate key in the pending list.
     */
    private static final class RefreshRequest {

        public final boolean forceRefresh;
        public final String[] circleIds;
        public final UpdateBehaviour behaviour;
        public final boolean showRequestDialog;
        public final boolean showAlertDialog;

        RefreshRequest(final boolean forceRefresh, final String[] circleIds, final UpdateBehaviour behaviour,
                       final boolean showRequestDialog, final boolean showAlertDialog) {
            this.forceRefresh = forceRefresh;
            this.circleIds = circleIds;
            this.behaviour = behaviour;
            this.showRequestDialog = showRequestDialog;
            this.showAlertDialog = showAlertDialog;
        }

        @Override
        public final boolean equals(Object o) {
            boolean equals = false;

            if (o != null) {
                if (this == o) {
                    equals = true;
                } else if (o instanceof RefreshRequest) {
                    RefreshRequest that = (RefreshRequest) o;
                    if (this.forceRefresh == that.forceRefresh &&
                            this.showRequestDialog == that.showRequestDialog &&
                            this.showAlertDialog == that.showAlertDialog &&
                            this.behaviour.equals(that.behaviour) &&
                            this.circleIds.length == that.circleIds.length) {
                        List<String> circleIds1 = Arrays.asList(this.circleIds);
                        List<String> circleIds2 = Arrays.asList(that.circleIds);
                        Collections.sort(circleIds1);
                        Collections.sort(circleIds2);
                        equals = circleIds1.equals(circleIds2);
                    }
                }
            }

            return equals;
        }

        @Override
        public final int hashCode() {
            int result = forceRefresh ? 1 : 0;
            result = circleIds != null ? result + new HashSet<>(Arrays.asList(circleIds)).hashCode() : result;
            return result;
        }
    }

    /**
     * One loader per accepted request. It copies the request's settings and owns a mutable
     * circleIds array that each sync step reads and that several steps replace.
     */
    public static final class AccountLoader {

        @Inject Familonet familonet;
        @Inject DataStore dataStore;
        @Inject Database database;
        @Inject AccountRefresher accountRepository;
        @Inject TrackingLoader trackingLoader;
        @Inject a.a_2<SettingsUpdater> userModelProvider;
        @Inject a.a_2<CircleFetcher> circleModelProvider;
        @Inject a.a_2<CircleMapper> circleMapperProvider;
        @Inject a.a_2<InvitationFetcher> invitationProvider;
        @Inject a.a_2<ConsistencyFetcher> consistencyProvider;

        final Context context;
        final ResultReceiver receiver;
        /**
         * Holds the circle-mapping subscription from loadFromRemote and the follow-up refresh from
         * executeRefresh; executeRefresh clears it after a successful refresh.
         */
        final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

        /**
         * Rewritten by loadFromRemote, resolveCircleIds and syncEvents; which circles a step works
         * on depends on where in loadFromRemote it runs.
         */
        private String[] circleIds;
        private final boolean forceRefresh;
        private final UpdateBehaviour behaviour;
        private final boolean showRequestDialog;
        private final boolean showAlertDialog;
        /**
         * Read by executeRefresh to decide on the geofence update; stays empty when loadFromRemote
         * fails or stops early because the account is missing.
         */
        List<String> eventfulCircleIds = new ArrayList<>();

        public AccountLoader(final Context context, final RefreshRequest refreshRequest, final ResultReceiver receiver) {
            this.context = context;
            this.receiver = receiver;
            this.forceRefresh = refreshRequest.forceRefresh;
            this.circleIds = refreshRequest.circleIds;
            this.behaviour = refreshRequest.behaviour;
            this.showRequestDialog = refreshRequest.showRequestDialog;
            this.showAlertDialog = refreshRequest.showAlertDialog;

            // If injection leaves familonet null, executeRefresh skips load for this loader.
            FamilonetApplication.get(context).component.inject(this);
        }

        /**
         * Returns null whenever an exception is caught, after reporting it. Auth failures get one
         * retry through retryAfterAuth. Only a FamilonetException from that retry is caught; any
         * other exception thrown during the retry leaves load.
         */
        final RefreshResult load() {
            RefreshResult result = null;
            try {
                result = loadFromRemote();
            } catch (FamilonetException.AuthException ex) {
                e.a.a_2.a(TAG).b("AuthException. One retry...");
                try {
                    result = retryAfterAuth();
                } catch (FamilonetException ex2) {
                    reportError(ex2);
                }
            } catch (FamilonetException.E401 ex) {
                e.a.a_2.a(TAG).b("Authentication failed or missing. One retry...");
                try {
                    result = retryAfterAuth();
                } catch (FamilonetException ex2) {
                    reportError(ex2);
                }
            } catch (FamilonetException ex) {
                reportError(ex);
            } catch (Exception exception) {
                e.a.a_2.a(TAG).b("Some exception was thrown and catched");
                reportError(new FamilonetException(exception));
                // Passes the original exception on as well, after the wrapped one has been
                // broadcast.
                e.a.a_2.c(exception);
            }
            return result;
        }

        private RefreshResult loadFromRemote() throws FamilonetException {
            e.a.a_2.a(TAG).b("Using familonet API to load account data from remote");
            // Authenticates before any remote call; an exception thrown here propagates to load
            // like any other.
            if (!familonet.authenticated()) {
                FamilonetAuthenticationHelper.authenticateForced(context);
            }

            final Map<String, List<EventModel>> eventsByCircle = new HashMap<>();
            AlertNotification alertNotification = null;
            boolean hasRequests = false;
            List<InvitationModel> insertedInvitations = new ArrayList<>();

            // dont refresh all at once - UNLESS WE MUST
            if (circleIds == null || (circleIds.length == 0 && !TextUtils.isEmpty(dataStore.getActiveGroupId()))) {
                circleIds = new String[]{dataStore.getActiveGroupId()};
            }

            SharedPreferences sharedPreferences = FamilonetPreferences.getSharedPreferences(context);
            // The flag is set when a full refresh starts and cleared only at the end of this
            // method, so a refresh that throws partway leaves it set and makes the next refresh
            // full as well.
            boolean deprecated = sharedPreferences.getBoolean("deprecated_state", false);

            // store all circles - UNLESS THE DEVICE IS STARTED FOR THE FIRST TIME [No active group]
            boolean refreshAllCircles = circleIds.length == 0 || forceRefresh ||
                    deprecated || dataStore.getActiveGroup() == null;

            if (refreshAllCircles && !deprecated) {
                deprecated = true;
                FamilonetPreferences.getSharedPreferences(context).edit().putBoolean("deprecated_state", deprecated).apply();
            }

            UserModel account = dataStore.getCurrentUser();
            // Without a stored user the account is loaded remotely, and the refresh is widened to
            // all circles because no local state can be trusted.
            if (account == null) {
                UserModel updatedAccount = userModelProvider.get().loadUser(familonet.getUserId());
                if (updatedAccount != null) {
                    account = updatedAccount;
                }
                refreshAllCircles = true;
            }
            // A missing account or one with an empty id ends the refresh with an empty result. The
            // notifier is still posted so listeners are told.
            if (account == null || TextUtils.isEmpty(account.getId())) {
                e.a.a_2.a(TAG).b("Account is null, canceling Refresh");
                final RefreshResult emptyResult = new RefreshResult(eventsByCircle, insertedInvitations, hasRequests, alertNotification);
                new Handler(context.getMainLooper()).post(AccountRefreshedNotifier.create(this, eventsByCircle, insertedInvitations));
                return emptyResult;
            }

            //load user settings
            SettingsModel settings = database.getSettingsModel();
            // Settings are fetched remotely only when none are stored, and written back only if
            // the fetch returned some.
            if (settings == null) {
                settings = userModelProvider.get().loadSettings(familonet.getUserId());
                if (settings != null) database.updateSettingsModel(settings);
            }

            // check if the requested circleIds are still activ for the user (may have been deleted)
            List<String> currentCircleIds = Arrays.asList(account.getCircles());
            // Example: requested [A, X] with account circles [A, B] leaves circleIds as [A]; X is
            // dropped silently.
            List<String> activeCircleIds = new ArrayList<>(Arrays.asList(circleIds));

            for (String circleId : circleIds) {
                if (!currentCircleIds.contains(circleId)) {
                    activeCircleIds.remove(circleId);
                }
            }
            circleIds = activeCircleIds.toArray(new String[activeCircleIds.size()]);

            /** grab all circles **/
            String[] circlesToFetch = resolveCircleIds(refreshAllCircles, account);

            // ugly ugly hack: store all circleids for tracking purposes
            String[] circles = new String[circleIds.length];
            // This snapshot is taken before syncEvents replaces circleIds with the server-flagged
            // circles, so syncTracking later still sees the requested set.
            System.arraycopy(circleIds, 0, circles, 0, circleIds.length);

            /** grab events **/
            Map<String, Pair<ChangeSet, Familonet.QueryEventsResult>> eventHashMap = syncEvents(account.getId());

            if (refreshAllCircles) {
                // On a full refresh users and zones below cover every account circle; otherwise
                // they cover only the circles flagged by syncEvents.
                circleIds = account.getCircles();
            }

            List<String> circleIdsList = Arrays.asList(account.getCircles());

            // Compares stored circles with the account's full circle list, so circles the user
            // left are removed even during a partial refresh; the returned flag is not used.
            syncCircles(circlesToFetch, circleIdsList);

            // Runs after syncCircles and before syncUsers, removing users and invitations that the
            // event change sets report as deleted.
            deleteStaleModels(eventHashMap);

            // concat-maps the circles through the circle mapper and stores the results
            if (!CollectionUtils.isEmpty(circleIdsList)) {
                CircleMapper circleMapper = circleMapperProvider.get();
                j_2 source = j_2.d();
                CircleMappingFunction mappingFunction = new CircleMappingFunction(circleMapper, circleIdsList);
                // Both checks fail fast on a null mapper or an invalid prefetch before the chain
                // is built; the prefetch value is 2.
                io.reactivex.d.b.b_2.a(mappingFunction, "mapper is null");
                io.reactivex.d.b.b_2.a(2, "prefetch");
                j_2 circleInfo;
                if (source instanceof io.reactivex.d.c.f_2) {
                    Object value = ((io.reactivex.d.c.f_2) source).call();
                    circleInfo = value == null ? j_2.c() : ac.a(value, mappingFunction);
                } else {
                    circleInfo = io.reactivex.f.a_2.a(new io.reactivex.d.e.c.c_2(source, mappingFunction, 2, io.reactivex.d.i.d_2.a));
                }
                // The subscription is kept in disposables, so its work can still be outstanding
                // when this method returns and is disposed when executeRefresh clears the
                // container.
                disposables.add(circleInfo
                        .b(SchedulerFactory.instance())
                        .b(new CircleSaver(circleMapper))
                        .a(OnSuccessConsumer.instance(), OnErrorConsumer.instance()));
            }

            // Uses the current circleIds; with an empty array nothing is fetched and no user is
            // deleted.
            syncUsers();

            List<ZoneModel> zoneModels = new ArrayList<>();

            // With no circles, nothing is queried and nothing is deleted, and saveZones receives
            // an empty list.
            if (circleIds != null && circleIds.length > 0) {
                zoneModels = familonet.queryZones(circleIds);
            }

            if (circleIds != null && circleIds.length > 0) {
                // Existing zones of these circles are deleted before saving, so zones that were
                // removed remotely do not stay behind.
                database.deleteZonesInCircles(Arrays.asList(circleIds));
            }

            database.saveZones(zoneModels);

            List<String> eventfulCircleIds = new ArrayList<>();
            for (Map.Entry<String, Pair<ChangeSet, Familonet.QueryEventsResult>> resultEntry : eventHashMap.entrySet()) {
                // A circle counts as eventful when its change set has any changed zone;
                // executeRefresh uses this to start the geofence update.
                if (!resultEntry.getValue().first.changedZoneIds.isEmpty() && !eventfulCircleIds.contains(resultEntry.getKey())) {
                    eventfulCircleIds.add(resultEntry.getKey());
                }

                eventsByCircle.put(resultEntry.getKey(), resultEntry.getValue().second.events);

                if (!resultEntry.getValue().first.requestIds.isEmpty()) {
                    hasRequests = true;
                }

                if (!resultEntry.getValue().first.alertRequests.isEmpty()) {
                    alertNotification = resultEntry.getValue().first.alertRequests.get(0);
                }
            }

            this.eventfulCircleIds = eventfulCircleIds;

            // Uses the snapshot taken before syncEvents rather than the rewritten circleIds.
            syncTracking(circles);

            insertedInvitations = new ArrayList<>();
            // Collects invitations that were not stored before; the boolean result is not used
            // here.
            syncInvitations(account.getId(), insertedInvitations);

            deprecated = false;
            // Cleared only after every step succeeded, which ends the forced full-refresh state.
            FamilonetPreferences.getSharedPreferences(context).edit().putBoolean("deprecated_state", deprecated).apply();

            final RefreshResult result = new RefreshResult(eventsByCircle, insertedInvitations, hasRequests, alertNotification);
            // Posted to the main looper, so the notifier runs on the main thread after this method
            // has returned.
            new Handler(context.getMainLooper()).post(AccountRefreshedNotifier.create(this, eventsByCircle, insertedInvitations));

            return result;
        }

        /**
         * Full refresh: fetch every account circle. Partial: fetch only account circles with no
         * stored CircleModel and add them to circleIds. Example: circleIds [A], account [A, B, C],
         * only B unstored, gives fetch [B] and circleIds [A, B].
         */
        private String[] resolveCircleIds(final boolean refreshAllCircles, final UserModel account) {
            final String[] circlesToFetch;

            if (refreshAllCircles) {
                circlesToFetch = new String[account.getCircles().length];
                System.arraycopy(account.getCircles(), 0, circlesToFetch, 0, circlesToFetch.length);
                circleIds = circlesToFetch;
            } else {
                final List<String> circleIdsList = new ArrayList<>(Arrays.asList(circleIds));
                final List<String> circlesToFetchList = new ArrayList<>();

                for (int i = 0, userCirclesLength = account.getCircles().length;
                     i < userCirclesLength; i++) {
                    final CircleModel circleModel = dataStore.getModel(account.getCircles()[i], CircleModel.class);
                    if (circleModel == null) {
                        circlesToFetchList.add(account.getCircles()[i]);
                        if (!circleIdsList.contains(account.getCircles()[i])) {
                            circleIdsList.add(account.getCircles()[i]);
                        }

                    }
                }

                circleIds = circleIdsList.toArray(new String[circleIdsList.size()]);
                circlesToFetch = circlesToFetchList.toArray(new String[circlesToFetchList.size()]);
            }

            return circlesToFetch;
        }

        /**
         * Forces authentication and reruns the whole load once; any exception thrown here goes
         * back to load, which reports it without retrying again.
         */
        private RefreshResult retryAfterAuth() throws FamilonetException {
            FamilonetAuthenticationHelper.authenticateForced(context);
            return loadFromRemote();
        }

        /**
         * Failure signal used by load and executeRefresh: code 1 to the receiver, if any, and a
         * broadcast carrying the exception.
         */
        final void reportError(final FamilonetException exception) {
            e.a.a_2.a(TAG).b("Exception while loading the account");

            if (receiver != null) {
                receiver.send(1, new Bundle());
            }
            context.sendBroadcast(buildRefreshedIntent(exception));
        }

        /**
         * Deletes by id across every queried circle; the ids come from USER_DELETED, CIRCLE_JOINED
         * and invitation deletion events collected in syncEvents.
         */
        private void deleteStaleModels(final Map<String, Pair<ChangeSet, Familonet.QueryEventsResult>> eventHashMap) {
            for (Map.Entry<String, Pair<ChangeSet, Familonet.QueryEventsResult>> resultEntry : eventHashMap.entrySet()) {
                for (String deletedUser : resultEntry.getValue().first.deletedUserIds) {
                    dataStore.deleteModel(deletedUser);
                }

                for (String deletedInvitation : resultEntry.getValue().first.deletedInvitationIds) {
                    dataStore.deleteModel(deletedInvitation);
                }
            }
        }

        /**
         * Fetches and stores the given circles and deletes stored circles that are not in the
         * given list anymore.
         *
         * @return true if circles were fetched or deleted
         */
        private boolean syncCircles(final String[] circlesToFetch,
                                    final List<String> circleIdsList) throws FamilonetException {
            boolean changed = false;
            List<CircleModel> circleModels = new ArrayList<>();

            if (circlesToFetch != null && circlesToFetch.length > 0) {
                changed = true;
                circleModels = circleModelProvider.get().fetchCircles(circlesToFetch);
            }

            List<Pair<IBaseModel, Integer>> models = new ArrayList<>();

            for (CircleModel model : circleModels) {
                // Fetched circles are stored with 0 as their paired integer, the same value used
                // for every non-event model in this class.
                models.add(new Pair<IBaseModel, Integer>(model, 0));
            }

            dataStore.storeModels(models);

            final List<CircleModel> allCircles = dataStore.getCircleList();

            for (CircleModel circle : allCircles) {
                // Membership is checked against the account's circle list, not against the
                // requested circles.
                if (!circleIdsList.contains(circle.getId())) {
                    dataStore.deleteModel(circle);
                    changed = true;
                }
            }

            return changed;
        }

        /**
         * Queries new events per circle, stores them, then walks each circle's events from last to
         * first to derive model updates and a ChangeSet. It ends by replacing circleIds with the
         * circles marked deprecated, which the caller relies on.
         */
        private Map<String, Pair<ChangeSet, Familonet.QueryEventsResult>> syncEvents(final String accountId) throws FamilonetException {
            Familonet.QueryEventsResult result;

            List<Pair<IBaseModel, Integer>> models = new ArrayList<>();

            List<ZoneModel> zonesToSave = new ArrayList<>();
            List<String> zonesToDelete = new ArrayList<>();

            int lastReadEventId;

            final Map<String, Pair<ChangeSet, Familonet.QueryEventsResult>> currentResultEventHashMap = new HashMap<>();

            for (int i = 0; i < circleIds.length; i++) {
                lastReadEventId =
                        dataStore.getLastReadEventIndex(null, false, null, false, null,
                                false, circleIds[i]);

                // Queries only events after the last read one; for example, a last read index of
                // 41 asks for events from 42.
                result = familonet.queryEvents(circleIds[i], lastReadEventId + 1);

                currentResultEventHashMap.put(circleIds[i], new Pair<>(new ChangeSet(), result));

                for (EventModel event : result.events) {
                    int removedId = 0;
                    if (TextUtils.equals(accountId, event.getPublisher())) {
                        // For the account's own events, the helper's return value is stored with
                        // the event; all other events are paired with 0.
                        removedId = ChatHelper.removeUploadedEventModel(event, context);
                    }
                    Pair<IBaseModel, Integer> model = new Pair<>(event, removedId);
                    models.add(model);
                }
            }

            dataStore.storeModels(models);

            if (forceRefresh) {
                // On a forced refresh, every queried circle is marked read once the new events are
                // stored.
                markEventsRead(circleIds);
            }

            models = new ArrayList<>();
            List<Pair<IBaseModel, Integer>> outgoingInvitations = new ArrayList<>();

            final Map<String, List<String>> userIds = new HashMap<>();

            for (String circleId : currentResultEventHashMap.keySet()) {
                userIds.put(circleId, new ArrayList<String>());
            }

            List<String> deprecatedCircles = new ArrayList<>();

            for (Map.Entry<String, Pair<ChangeSet, Familonet.QueryEventsResult>> entry : currentResultEventHashMap.entrySet()) {
                boolean updatedLastAlertEventId = false;
                String circleId = entry.getKey();

                if (entry.getValue().second.deprecatedState) {
                    deprecatedCircles.add(circleId);
                }

                List<String> eventItemIds = new ArrayList<>();

                List<EventModel> events = entry.getValue().second.events;

                int eventsSize = events.size();

                // Walking from the end means eventItemIds keeps the last event in the list for
                // each model id and skips earlier ones.
                for (int i = eventsSize - 1; i >= 0; i--) {
                    EventModel event = events.get(i);
                    Object relevantData = event.getAssociatedModel(dataStore);

                    if (relevantData == null) {
                        // Events without an associated model add nothing to the change set.
                        continue;
                    }

                    EventModel.Type type = event.getType();

                    // hands over zonedata
                    if (relevantData instanceof ZoneModel) {
                        // Zone events fill changedZoneIds, which marks the circle as eventful, and
                        // queue the zone for saving or deletion; the continue means zones never
                        // reach the location handling below.
                        ZoneModel modifiedZone = (ZoneModel) relevantData;

                        if ((EventModel.Type.ZONE_CREATED == type || EventModel.Type.ZONE_UPDATED == type)
                                && !TextUtils.equals(accountId, modifiedZone.id())
                                && !eventItemIds.contains(modifiedZone.id())) {
                            entry.getValue().first.changedZoneIds.add(modifiedZone.id());
                            zonesToSave.add(modifiedZone);
                        } else if (EventModel.Type.ZONE_DELETED == type
                                && !TextUtils.equals(accountId, modifiedZone.id())
                                && !eventItemIds.contains(modifiedZone.id())) {
                            entry.getValue().first.changedZoneIds.add(modifiedZone.id());
                            zonesToDelete.add(modifiedZone.id());
                        }
                        continue;
                    }

                    IBaseModel eventModel = (IBaseModel) relevantData;

                    switch (type) {
                        case ALERT_CREATED:
                            if (TextUtils.equals(accountId, event.getPublisher())) {
                                // Only the first own alert met in this reverse walk sets the
                                // circle's last-alert setting; the flag resets for each circle.
                                if (!updatedLastAlertEventId) {
                                    dataStore.saveSetting(
                                            "key_last_alert_id_" + circleId,
                                            eventModel.getId());
                                    updatedLastAlertEventId = true;
                                }
                                break;
                            }
                            // Alerts from others become notifications only when the request asked
                            // for the alert dialog.
                            if (showAlertDialog) {
                                entry.getValue().first.alertRequests.add(
                                        new AlertNotification(circleId, event.getPublisher()));
                            }
                            break;
                        case REQUEST_CREATED:
                            // Requests from others are recorded only when the request dialog was
                            // asked for; any recorded request sets hasRequests in loadFromRemote.
                            if (showRequestDialog && !TextUtils.equals(accountId, event.getPublisher())
                                    && !eventItemIds.contains(eventModel.getId())) {
                                entry.getValue().first.requestIds.add(eventModel.getId());
                            }
                            break;
                        case USER_DELETED:
                            if (!TextUtils.equals(accountId, eventModel.getId())
                                    && !eventItemIds.contains(eventModel.getId())) {
                                entry.getValue().first.changedCircleIds.add(eventModel.getId());
                                entry.getValue().first.deletedUserIds.add(eventModel.getId());
                            }
                            break;
                        case CIRCLE_LEFT:
                        case USER_UPDATED:
                            if (!eventItemIds.contains(eventModel.getId())) {
                                models.add(new Pair<IBaseModel, Integer>(eventModel, 0));
                                entry.getValue().first.changedCircleIds.add(eventModel.getId());
                            }
                            break;
                        case CIRCLE_JOINED:
                            if (!eventItemIds.contains(eventModel.getId())) {
                                models.add(new Pair<IBaseModel, Integer>(eventModel, 0));
                                entry.getValue().first.changedCircleIds.add(eventModel.getId());
                            }

                            // When the joined user is the account itself, that circle's events are
                            // marked read.
                            if (TextUtils.equals(accountId, eventModel.getId())) {
                                String[] circleIdsToUpdate = {event.getCircle()};
                                markEventsRead(circleIdsToUpdate);
                            }

                            if (!event.getDeletedInvitations().isEmpty()) {
                                entry.getValue().first.deletedInvitationIds.addAll(
                                        event.getDeletedInvitations());
                            }
                            break;
                        case CIRCLE_UPDATED:
                            if (!TextUtils.equals(accountId, eventModel.getId())
                                    && !eventItemIds.contains(eventModel.getId())) {
                                models.add(new Pair<IBaseModel, Integer>(eventModel, 0));
                            }
                            break;
                        case INVITATION_CREATED:
                        case INVITATION_UPDATED:
                            if (!TextUtils.equals(accountId, eventModel.getId())
                                    && !eventItemIds.contains(eventModel.getId())) {
                                models.add(new Pair<IBaseModel, Integer>(eventModel, 0));
                            }
                            // Circles in deprecated state skip the split into own and others'
                            // invitations.
                            if (eventModel instanceof InvitationModel && !entry.getValue().second.deprecatedState) {
                                if (TextUtils.equals(((InvitationModel) eventModel).getUser(), accountId)) {
                                    if (!entry.getValue().first.ownInvitationIds.contains(eventModel.getId())) {
                                        entry.getValue().first.ownInvitationIds.add(eventModel.getId());
                                    }
                                } else {
                                    if (!entry.getValue().first.invitationIds.contains(eventModel.getId())) {
                                        entry.getValue().first.invitationIds.add(eventModel.getId());
                                    }
                                }
                            }
                            break;
                        case INVITATION_DELETED:
                        case INVITATION_REJECTED:
                            if (!TextUtils.equals(accountId, eventModel.getId())
                                    && !eventItemIds.contains(eventModel.getId())) {
                                entry.getValue().first.deletedInvitationIds.add(eventModel.getId());
                            }
                            break;
                        default:
                            break;
                    }

                    // only the first location seen per publisher and circle is stored
                    if (!eventItemIds.contains(eventModel.getId())) {
                        eventItemIds.add(eventModel.getId());

                        List<String> publishers = userIds.get(circleId);
                        // The per-circle publisher list makes only one location per publisher and
                        // circle reach storage and the consistency checks.
                        if (!publishers.contains(event.getPublisher()) && eventModel instanceof LocationModel) {
                            final LocationModel locationModel = (LocationModel) relevantData;
                            models.add(new Pair<IBaseModel, Integer>(eventModel, 0));

                            ConsistencyChecker.storeLocationSetting(dataStore, locationModel, circleId,
                                    "location_event");
                            ConsistencyChecker.checkLocation(dataStore, locationModel, circleId);
                            publishers.add(event.getPublisher());
                        }
                    }
                }
            }

            // Changed models are stored in a single batch after all circles have been walked.
            dataStore.storeModels(models);
            dataStore.storeModels(outgoingInvitations);

            database.saveZones(zonesToSave);
            // Zone changes from events are applied here; loadFromRemote later also replaces zones
            // for the circles it queries.
            database.deleteZones(zonesToDelete);

            circleIds = deprecatedCircles.toArray(new String[deprecatedCircles.size()]);
            return currentResultEventHashMap;
        }

        /**
         * Marks the circles' events read in the store and records a last-read id for each
         * notification kind, so older events are not shown again.
         */
        private void markEventsRead(String[] updateCircle) {
            dataStore.setEventsRead(updateCircle);
            NotificationDataHelper.saveLastReadChatEventId(updateCircle, context);
            NotificationDataHelper.saveLastReadAlertEventId(updateCircle, context);
            NotificationDataHelper.saveLastReadZoneactionEventId(updateCircle, context);
            NotificationDataHelper.saveLastReadRequestEventId(updateCircle, context);
            NotificationDataHelper.saveLastReadNoticeEventId(updateCircle, context);
            NotificationDataHelper.saveLastReadUserEventId(updateCircle, context);
        }

        /**
         * Fetches users of the current circleIds and stores them, then deletes stored users of
         * those circles that the fetch did not return. Example: circle A stores u1 and u2 and the
         * fetch returns [u1], so u2 is deleted. Matching relies on UserModel.equals.
         */
        private List<String> syncUsers() {
            List<Pair<IBaseModel, Integer>> models;
            models = new ArrayList<>();

            final List<String> allCircleIds = new ArrayList<>();
            final List<UserModel> incomingUsers;

            if (circleIds != null && circleIds.length > 0) {
                incomingUsers = circleModelProvider.get().fetchUsers(circleIds);
            } else {
                incomingUsers = new ArrayList<>();
            }

            for (UserModel user : incomingUsers) {
                models.add(new Pair<IBaseModel, Integer>(user, 0));

                for (int j = 0; j < user.getCircles().length; j++) {
                    // Collects each circle id once across all incoming users; this list is the
                    // return value.
                    if (!allCircleIds.contains(user.getCircles()[j])) {
                        allCircleIds.add(user.getCircles()[j]);
                    }
                }
            }

            dataStore.storeModels(models);

            final List<UserModel> potentialStaleCandidates = new ArrayList<>();
            final Map<String, List<UserModel>> allUsersOfActiveCircles = new HashMap<>();

            final List<UserModel> userModels = dataStore.getUsers();

            // Groups every stored user under each circle they belong to, so a user in two circles
            // appears in both lists.
            for (UserModel user : userModels) {
                for (int j = 0; j < user.getCircles().length; j++) {
                    if (!allUsersOfActiveCircles.containsKey(user.getCircles()[j])) {
                        allUsersOfActiveCircles.put(user.getCircles()[j], new ArrayList<UserModel>());
                    }
                    allUsersOfActiveCircles.get(user.getCircles()[j]).add(user);
                }
            }

            if (circleIds != null) {
                for (String circleId : circleIds) {
                    final List<UserModel> circleUsers = allUsersOfActiveCircles.get(circleId);
                    if (circleUsers != null && !circleUsers.isEmpty()) {
                        for (UserModel circleUser : circleUsers) {
                            if (!incomingUsers.contains(circleUser)) {
                                potentialStaleCandidates.add(circleUser);
                            }
                        }
                    }
                }
            }

            for (UserModel staleCandidate : potentialStaleCandidates) {
                dataStore.deleteModel(staleCandidate);
            }
            return allCircleIds;
        }

        private void syncTracking(final String[] updateCircle) throws FamilonetException {
            Map<String, List<TrackingModel>> allTrackingModels;
            Map<String, List<ConsistencyModel>> allConsistencyModels;

            // Runs only for the status behaviours and a non-empty circle list; fetch fills both
            // maps, keyed by circle id.
            if (behaviour.equals(UpdateBehaviour.WITH_INVITATIONS_AND_STATUS) ||
                    behaviour.equals(UpdateBehaviour.WITH_STATUS)) {
                if (updateCircle.length != 0) {
                    allTrackingModels = new HashMap<>();
                    allConsistencyModels = new HashMap<>();
                    consistencyProvider.get().fetch(allTrackingModels, allConsistencyModels, updateCircle);

                    for (Map.Entry<String, List<TrackingModel>> trackingModelEntry : allTrackingModels.entrySet()) {
                        for (TrackingModel trackingModel : trackingModelEntry.getValue()) {
                            ConsistencyChecker.checkTracking(dataStore, trackingModel, trackingModelEntry.getKey());
                        }
                    }

                    for (Map.Entry<String, List<ConsistencyModel>> consistencyModelEntry : allConsistencyModels.entrySet()) {
                        for (ConsistencyModel consistencyModel : consistencyModelEntry.getValue()) {
                            dataStore.storeModel(consistencyModel);
                            // Stores each consistency model and records its id under a setting
                            // keyed by the creator plus "_consistency".
                            dataStore.saveSetting(consistencyModel.getCreator() + "_consistency",
                                    consistencyModel.getId());
                        }
                    }
                }
            }
        }

        /**
         * Fetches invitations for all of the current user's circles, regardless of which circles
         * were requested. It adds unseen ones to insertedInvitations, stores them all, and deletes
         * stored ones the fetch no longer returns. It returns true when any fetched invitation
         * belongs to the account.
         */
        private boolean syncInvitations(final String accountId, final List<InvitationModel> insertedInvitations) throws FamilonetException {
            boolean foundNew = false;

            List<Pair<IBaseModel, Integer>> models = new ArrayList<>();

            List<InvitationModel> invitationModels;
            List<InvitationModel> currentInvitations;
            List<InvitationModel> userCircleIncomingInvitationsCurrent;

            if (behaviour.equals(UpdateBehaviour.WITH_INVITATIONS_AND_STATUS) ||
                    behaviour.equals(UpdateBehaviour.WITH_INVITATIONS)) {
                // Reads the stored current user again; loadFromRemote has already ended the
                // refresh when no usable account was found.
                List<String> circlesList = Arrays.asList(dataStore.getCurrentUser().getCircles());
                invitationModels = invitationProvider.get().fetchInvitations(circlesList);

                currentInvitations = dataStore.getInvitations();

                if (!CollectionUtils.isEmpty(invitationModels)) {
                    for (InvitationModel incomingInvitation : invitationModels) {
                        if (TextUtils.equals(accountId, incomingInvitation.getUser())) {
                            foundNew = true;
                        }
                        // New means not equal to any invitation already stored, which is what
                        // listeners receive as inserted.
                        if (!currentInvitations.contains(incomingInvitation)) {
                            insertedInvitations.add(incomingInvitation);
                        }
                        models.add(new Pair<IBaseModel, Integer>(incomingInvitation, 0));
                    }

                    dataStore.storeModels(models);

                    // Stored incoming invitations are merged in before removing the fetched ones,
                    // so whatever remains is stale and gets deleted.
                    currentInvitations.addAll(dataStore.getIncomingInvitations());

                    currentInvitations.removeAll(invitationModels);

                    dataStore.deleteModels(currentInvitations);
                } else {
                    // An empty fetch clears every stored invitation.
                    dataStore.deleteAllModels(InvitationModel.class);
                }

                if (circlesList.size() > 0) {
                    for (int i = 0; i < circlesList.size(); i++) {
                        userCircleIncomingInvitationsCurrent =
                                dataStore.getOutgoingInvitations(circlesList.get(i));
                        for (InvitationModel userCircleIncomingInvitation : userCircleIncomingInvitationsCurrent) {
                            // Outgoing invitations of each circle that the fetch did not return
                            // are deleted one by one.
                            if (!invitationModels.contains(userCircleIncomingInvitation)) {
                                dataStore.deleteModel(userCircleIncomingInvitation);
                            }
                        }
                    }
                }
            }
            return foundNew;
        }

        /**
         * Per-circle change record filled by syncEvents and read by loadFromRemote and
         * deleteStaleModels.
         */
        private static final class ChangeSet {
            final List<String> deletedInvitationIds = new ArrayList<>();
            final List<String> deletedUserIds = new ArrayList<>();
            final List<String> changedZoneIds = new ArrayList<>();
            final List<String> changedCircleIds = new ArrayList<>();
            final List<String> invitationIds = new ArrayList<>();
            final List<String> ownInvitationIds = new ArrayList<>();
            final List<String> requestIds = new ArrayList<>();
            final List<AlertNotification> alertRequests = new ArrayList<>();
        }
    }
}
