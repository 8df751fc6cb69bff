/*
 * Refreshes the locally stored account data from the remote API and then tells listeners whether
 * it worked. Every entry point builds a RefreshRequest and passes it to performRefresh.
 * performRefresh holds one static lock, decides whether the request should run, and hands it to a
 * fresh AccountLoader. The loader authenticates if needed and reads the account, settings,
 * circles, events, images, users and zones. Depending on the RefreshBehaviour it also reads status
 * and invitations, writes everything into the DataStore, and posts background notifications to the
 * main looper. Callers learn the outcome through a ResultReceiver code (0 success, 1 failure) and
 * an ACCOUNT_REFRESHED broadcast.
 */
package net.zalmevex.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import app.logging.Logger;
import app.logging.Logger2;
import net.zalmevex.FamilonetApplication;
import net.zalmevex.api.Familonet;
import net.zalmevex.api.FamilonetAuthenticationHelper;
import net.zalmevex.api.FamilonetException;
import net.zalmevex.geo.Fences;
import net.zalmevex.geo.GeoFenceChecker;
import net.zalmevex.geo.Trigger;
import net.zalmevex.model.AlertModel;
import net.zalmevex.model.BaseModel;
import net.zalmevex.model.CircleModel;
import net.zalmevex.model.ConsistencyModel;
import net.zalmevex.model.EventModel;
import net.zalmevex.model.ImageModel;
import net.zalmevex.model.ImageModelEmbedded;
import net.zalmevex.model.InvitationModel;
import net.zalmevex.model.LocationModel;
import net.zalmevex.model.SettingsModel;
import net.zalmevex.model.TrackingModel;
import net.zalmevex.model.UserModel;
import net.zalmevex.model.ZoneModel;
import net.zalmevex.persistance.ChatHelper;
import net.zalmevex.persistance.DataStore;
import net.zalmevex.persistance.FamilonetPreferences;
import net.zalmevex.persistance.NotificationDataHelper;
import net.zalmevex.persistance.imagecache.ImageUtil;
import net.zalmevex.ui.album.AlbumCache;
import net.zalmevex.ui.notification.AlertNotifier;
import net.zalmevex.ui.notification.ChatNotifier;
import net.zalmevex.ui.notification.CircleNotifier;
import net.zalmevex.ui.notification.InvitationNotifier;
import net.zalmevex.ui.notification.PhotoNotifier;
import net.zalmevex.ui.notification.SettingsNotifier;
import net.zalmevex.ui.notification.ZoneNotifier;
import net.zalmevex.ui.settings.SettingKeys;
import net.zalmevex.util.display.AccountChecker;
import net.zalmevex.util.display.LocationEventHelper;

/**
 * Only onHandleIntent runs on the IntentService worker thread. The static refresh helpers call
 * performRefresh directly, so they block the thread that calls them until the whole load has
 * finished.
 */
public class RefreshAccountService extends IntentService {

    /**
     * Serializes whole refresh passes across every entry point, because the timing fields, the
     * pending-request gate and the upload flag are static and shared by all callers.
     */
    private static final Object lock = new Object();
    /**
     * Counts calls that are inside performRefresh, including those still waiting for the lock. It
     * is raised before the lock is taken so that pendingRequests is not cleared while another call
     * is queued behind a running one.
     */
    private static final AtomicInteger activeRequests = new AtomicInteger(0);
    /**
     * Requests that have already passed the gate since the last moment no call was active.
     * isNewRequest compares against this list, and it is guarded by its own monitor rather than by
     * lock.
     */
    private static final List<RefreshRequest> pendingRequests = new ArrayList<RefreshRequest>();

    /**
     * Set from each handled intent's extras and copied into a local before performRefresh, so the
     * loader keeps the receiver of the intent that created it.
     */
    private ResultReceiver resultReceiver;

    /**
     * Both values are SystemClock.elapsedRealtime milliseconds and are only written while holding
     * lock; lastRefreshTime marks when the most recent admitted pass started.
     */
    private static long lastRequestTime;
    private static long lastRefreshTime;

    /**
     * If true, UploadTrackingsService is started after the next account load
     */
    private static boolean uploadTrackingsPending;

    /**
     * Controls the two optional steps at the end of a load: syncStatus runs for
     * WITH_INVITATIONS_AND_STATUS and WITH_STATUS, syncInvitations for WITH_INVITATIONS_AND_STATUS
     * and WITH_INVITATIONS, and WITHOUT_INVITATIONS_AND_STATUS skips both. The constant name
     * travels through intents as a string and is read back with valueOf.
     */
    public enum RefreshBehaviour {
        WITHOUT_INVITATIONS_AND_STATUS,
        WITH_INVITATIONS_AND_STATUS,
        WITH_INVITATIONS,
        WITH_STATUS
    }

    /**
     * The string names the IntentService worker thread.
     */
    public RefreshAccountService() {
        super("RefreshAccountService");
    }

    /**
     * Passes fromCache true, which the loader treats as a request to mark events read, and this
     * also forces a full pass over every circle of the account. Both status and invitations are
     * fetched, and a null context is silently ignored.
     */
    public static void refreshAll(Context context) {
        if (context != null) {
            DataStore store = DataStore.from(context);
            performRefresh(context,
                    new RefreshRequest(true, new String[]{store.getActiveGroupId()}, RefreshBehaviour.WITH_INVITATIONS_AND_STATUS, false, false),
                    null);
        }
    }

    /**
     * Refreshes only the active circle without status or invitations, running synchronously on the
     * caller's thread through refreshCircle.
     */
    public static void refreshActiveGroup(Context context) {
        DataStore store = DataStore.from(context);
        String circleId = store.getActiveGroupId();
        refreshCircle(context, circleId, RefreshBehaviour.WITHOUT_INVITATIONS_AND_STATUS);
    }

    /**
     * Skips the refresh when the context is null or no DataStore is available. Otherwise it runs
     * one non-cache pass for the single circle id with the given behaviour on the current thread.
     */
    public static void refreshCircle(Context context, String circleId, RefreshBehaviour mRefresh) {
        if (context != null) {
            if (DataStore.from(context) != null) {
                performRefresh(context,
                        new RefreshRequest(false, new String[]{circleId}, mRefresh, false, false),
                        null);
            }
        }
    }

    /**
     * Moves the refresh onto the service's worker thread. The extra keys must match those read in
     * onHandleIntent, and the receiver later gets code 0 or 1 from performRefresh or reportError.
     */
    public static void startRefresh(Context context, String circleId, ResultReceiver resultReceiver) {
        final Intent intent = new Intent(context, RefreshAccountService.class);
        intent.putExtra("extra_update_behaviour", RefreshBehaviour.WITH_STATUS.toString());
        intent.putExtra("extra_update_circle", new String[]{circleId});
        intent.putExtra("EXTRA_RECEIVER", resultReceiver);
        context.startService(intent);
    }

    /**
     * Runs at most one load at a time and suppresses some repeat requests. No receiver code or
     * broadcast is sent when the request is skipped or when the application has no API object.
     */
    private static void performRefresh(Context context, final RefreshRequest request,
                                       ResultReceiver resultReceiver) {
        activeRequests.incrementAndGet();
        // Taken before waiting on lock, so the gate below can tell how long this call waited
        // compared with the pass that ran meanwhile.
        final long requestTime = SystemClock.elapsedRealtime();

        synchronized (lock) {
            lastRequestTime = requestTime;
            // Admits the request unless it was captured at least 50 ms before the latest pass
            // started and an equal request is already pending. Example: X is captured at 1000 ms,
            // another pass starts at 1100 ms, and X then gets the lock; 1000 > 1050 is false, so X
            // runs only if no equal RefreshRequest is pending. A request captured at 1080 ms would
            // run, because 1080 > 1050.
            if (lastRequestTime > lastRefreshTime - 50 || isNewRequest(request)) {
                lastRefreshTime = SystemClock.elapsedRealtime();
                // Recorded before loading, so identical requests that queue up during this pass
                // are recognized as repeats.
                synchronized (pendingRequests) {
                    pendingRequests.add(request);
                }

                final AccountLoader loader = new AccountLoader(context, request, resultReceiver);
                if (loader.api == null) {
                    Logger.debug("... aboard. No Familonet API set in Application");
                } else {
                    final RefreshResult result = loader.load();
                    // changedCircleIds holds the circles with remote zones or zone events once
                    // loading reached syncZones, and it stays empty otherwise. The geofence
                    // service is also started whenever GeoFenceChecker reports stale fences, even
                    // after a failed load.
                    if (!loader.changedCircleIds.isEmpty() || !GeoFenceChecker.isUpToDate(loader.context)) {
                        Logger.debug("Zones changed after refreshing account data. Start updating geo fences...");
                        Intent intent = new Intent(loader.context, GeoFenceUpdateService.class);
                        loader.context.startService(intent);
                        Fences.handleTrigger(new Trigger.AppTrigger(new Date(), "zone changed"));
                    }

                    // A null result means load failed. reportError has then already sent code 1
                    // and a failure broadcast, so nothing more is sent here.
                    if (result == null) {
                        Logger.debug("Account load failed");
                    } else {
                        // Code 0 means success; reportError uses code 1 for the failure path.
                        if (loader.receiver != null) {
                            loader.receiver.send(0, new Bundle());
                        }

                        // The same action is used for failure by createResultIntent, so listeners
                        // must check the success extra. The events extra is true whenever at least
                        // one circle was queried, because eventsByCircle gets a key for every
                        // queried circle even when its list is empty.
                        final Intent intent = new Intent("net.zalmevex.android.ACCOUNT_REFRESHED");
                        intent.putExtra("success", true);
                        intent.putExtra("request", result.hasRequests);
                        intent.putExtra("alert", result.alertPublisherId);
                        intent.putExtra("events", !result.eventsByCircle.isEmpty());

                        Logger.debug("Account successfully loaded");
                        loader.context.sendBroadcast(intent);
                    }
                }

                // Only onHandleIntent sets this flag. It is cleared after every admitted pass,
                // including ones where the API was missing or the load failed.
                if (uploadTrackingsPending) {
                    UploadTrackingsService.scheduleUpload(loader.context);
                }
                uploadTrackingsPending = false;
            }
        }

        // When the last active call leaves, the pending list is emptied so that an identical
        // request arriving later counts as new again.
        final int requests = activeRequests.decrementAndGet();
        if (requests == 0) {
            synchronized (pendingRequests) {
                pendingRequests.clear();
            }
        }
    }

    /**
     * Linear scan using RefreshRequest.equals, which ignores circle order, so a request for [b, a]
     * matches a pending [a, b].
     */
    private static boolean isNewRequest(RefreshRequest request) {
        boolean isNew = true;
        synchronized (pendingRequests) {
            for (RefreshRequest s : pendingRequests) {
                if (request.equals(s)) {
                    isNew = false;
                }
            }
        }
        return isNew;
    }

    /**
     * Does nothing without a stored account or with a null intent. Missing extras fall back to
     * WITHOUT_INVITATIONS_AND_STATUS and the active circle, and an unknown behaviour name makes
     * valueOf throw IllegalArgumentException.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (AccountChecker.hasAccount(this) && intent != null) {
            resultReceiver = intent.getParcelableExtra("EXTRA_RECEIVER");

            RefreshBehaviour mRefresh = RefreshBehaviour.WITHOUT_INVITATIONS_AND_STATUS;
            if (intent.hasExtra("extra_update_behaviour")) {
                mRefresh = RefreshBehaviour.valueOf(intent.getStringExtra("extra_update_behaviour"));
            }

            String[] circleIds;
            if (intent.hasExtra("extra_update_circle")) {
                circleIds = intent.getStringArrayExtra("extra_update_circle");
            } else {
                circleIds = new String[]{DataStore.from(this).getActiveGroupId()};
            }

            boolean includeRequestDialog = intent.getBooleanExtra("extra_request_dialog", false);
            boolean includeAlertDialog = intent.getBooleanExtra("extra_alert_dialog", false);

            final Context context = getApplicationContext();
            final ResultReceiver resultReceiver = this.resultReceiver;
            // Set before performRefresh so that the tracking upload is scheduled right after this
            // pass, once the gate admits it.
            uploadTrackingsPending = true;
            performRefresh(context, new RefreshRequest(false, circleIds, mRefresh, includeRequestDialog, includeAlertDialog), resultReceiver);
        }
    }

    /**
     * Reports a GeneralException failure through the ACCOUNT_REFRESHED broadcast before stopping
     * the service; no ResultReceiver code is sent here.
     */
    @Override
    public void onLowMemory() {
        sendBroadcast(createResultIntent(new FamilonetException.GeneralException()));
        stopSelf();
    }

    /**
     * Value object describing one refresh. Two requests are equal when their flags and behaviour
     * match and they name the same circle ids in any order.
     */
    private static final class RefreshRequest {
        public final boolean fromCache;
        public final String[] circleIds;
        public final RefreshBehaviour behaviour;
        public final boolean includeRequestDialog;
        public final boolean includeAlertDialog;

        public RefreshRequest(boolean fromCache, String[] circleIds, RefreshBehaviour behaviour,
                              boolean includeRequestDialog, boolean includeAlertDialog) {
            this.fromCache = fromCache;
            this.circleIds = circleIds;
            this.behaviour = behaviour;
            this.includeRequestDialog = includeRequestDialog;
            this.includeAlertDialog = includeAlertDialog;
        }

        @Override
        public final boolean equals(Object o) {
            boolean equals = false;

            if (o != null) {
                if (this == o) {
                    equals = true;
                } else if (o instanceof RefreshRequest) {
                    RefreshRequest other = (RefreshRequest) o;
                    // Cheap field checks come first, and the id lists are only compared when they
                    // already have the same length; behaviour must be non-null for equals to work.
                    equals = this.fromCache == other.fromCache
                            && this.includeRequestDialog == other.includeRequestDialog
                            && this.includeAlertDialog == other.includeAlertDialog
                            && this.behaviour.equals(other.behaviour)
                            && this.circleIds.length == other.circleIds.length;
                    if (equals) {
                        // Arrays.asList is a view over the array, so the sorts below reorder each
                        // request's own circleIds array in place. Example: [b, a] and [a, b] both
                        // become [a, b] and compare equal.
                        List<String> thisIds = Arrays.asList(this.circleIds);
                        List<String> otherIds = Arrays.asList(other.circleIds);
                        Collections.sort(thisIds);
                        Collections.sort(otherIds);
                        equals = thisIds.equals(otherIds);
                    }
                }
            }

            return equals;
        }

        @Override
        public final int hashCode() {
            // Uses only fromCache and the set of circle ids, which order-insensitive equality
            // keeps consistent: equal requests have the same flag and the same ids.
            int result = (this.fromCache ? 1 : 0);
            if (this.circleIds != null) {
                result += new HashSet<String>(Arrays.asList(this.circleIds)).hashCode();
            }
            return result;
        }
    }

    /**
     * Outcome of a successful load. eventsByCircle maps each circle queried in storeEvents to its
     * new events, and invitations holds remote invitations not found in the local store.
     */
    private static final class RefreshResult {

        public final Map<String, List<EventModel>> eventsByCircle;

        public final List<InvitationModel> invitations;

        /**
         * Publisher id taken from an ALERT_CREATED event by another user when alert dialogs were
         * requested. When several circles have one, the last circle in HashMap iteration order
         * wins.
         */
        public final String alertPublisherId;
        public final boolean hasRequests;

        private RefreshResult(Map<String, List<EventModel>> eventsByCircle, List<InvitationModel> invitations,
                              boolean hasRequests, String alertPublisherId) {
            this.eventsByCircle = eventsByCircle;
            this.invitations = invitations;
            this.alertPublisherId = alertPublisherId;
            this.hasRequests = hasRequests;
        }
    }

    /**
     * Performs a single load for one request and is created fresh for each admitted pass.
     * performRefresh reads api, receiver, context and changedCircleIds from it after load returns.
     */
    static final class AccountLoader {

        final Familonet api;
        final ResultReceiver receiver;
        final Context context;
        /**
         * Rewritten several times during loadFromRemote, by filtering, by resolveCircles and by
         * storeEvents. Each later sync step therefore works on whichever circles the previous step
         * left here.
         */
        String[] circleIds;
        final RefreshBehaviour behaviour;

        private final DataStore store;
        private final FamilonetApplication app;

        private final boolean withRequests;
        private final boolean notifyAlerts;

        /**
         * Replaced by the result of syncZones and then extended with circles that had zone events.
         * performRefresh starts a geofence update when it is non-empty.
         */
        List<String> changedCircleIds = new ArrayList<String>();

        /**
         * Taken from the request's fromCache flag. It makes storeEvents mark the queried circles'
         * events as read and forces a full initial-login pass.
         */
        private final boolean markEventsRead;

        public AccountLoader(Context context, RefreshRequest request,
                             ResultReceiver resultReceiver) {
            this.context = context;
            this.receiver = resultReceiver;
            this.app = (FamilonetApplication) context.getApplicationContext();
            this.store = DataStore.from(this.app);
            this.api = this.app.familonet;
            this.markEventsRead = request.fromCache;
            this.circleIds = request.circleIds;
            this.behaviour = request.behaviour;
            this.withRequests = request.includeRequestDialog;
            this.notifyAlerts = request.includeAlertDialog;
        }

        /**
         * Returns null on any failure after reportError has sent code 1 and the failure broadcast.
         * The two authentication-related exceptions get exactly one retry through
         * reauthenticateAndLoad, and if the retry also throws a FamilonetException that one is
         * reported instead.
         */
        final RefreshResult load() {
            RefreshResult result = null;

            try {
                result = this.loadFromRemote();
            } catch (FamilonetException.AuthException e) {
                Logger.debug("AuthException. One retry...");
                // one retry with fresh authentication bundle
                try {
                    result = this.reauthenticateAndLoad();
                } catch (FamilonetException e1) {
                    this.reportError(e1);
                }
            } catch (FamilonetException.E401 e) {
                Logger.debug("Authentication failed or missing. One retry...");
                // one retry with fresh authentication bundle
                try {
                    result = this.reauthenticateAndLoad();
                } catch (FamilonetException authException) {
                    this.reportError(authException);
                }
            } catch (FamilonetException e) {
                this.reportError(e);
            } catch (Exception e) {
                Logger.debug("Some exception was thrown and catched");
                this.reportError(new FamilonetException(e));
                Logger.debug(e, e.getMessage());
            }

            return result;
        }

        /**
         * Loads the account, fixes the circle set to work on, and then runs the sync steps in
         * order. The order matters because storeEvents rewrites circleIds before the image, user
         * and zone steps use it.
         */
        private RefreshResult loadFromRemote() throws FamilonetException {
            Logger.debug("Using familonet API to load account data from remote");
            // Authenticates only when the API has no session yet; a forced re-authentication
            // happens in reauthenticateAndLoad.
            if (!this.api.authenticated()) {
                FamilonetAuthenticationHelper.authenticate(FamilonetAuthenticationHelper.AuthenticationBundle.build(app), api);
            }

            final boolean deprecatedStateFlag;
            final Map<String, List<EventModel>> events = new HashMap<String, List<EventModel>>();
            final List<InvitationModel> invitations = new ArrayList<InvitationModel>();

            // Because && binds tighter than ||, this reads as null, or empty with a known active
            // group. An empty array with no active group therefore stays empty and leads to an
            // initial-login pass below.
            if (circleIds == null || circleIds.length == 0 && !TextUtils.isEmpty(this.store.getActiveGroupId())) {
                circleIds = new String[]{this.store.getActiveGroupId()};
            }

            // The deprecated_state preference survives failed runs. It is set to true when a full
            // pass begins and cleared only after a successful pass, so a run that fails midway
            // forces the next run to be a full pass too.
            final boolean deprecatedState = FamilonetPreferences.getSharedPreferences(this.context).getBoolean("deprecated_state", false);
            boolean initialLogin = deprecatedState;

            // A full pass is forced by a leftover flag, by having no circles, by a cache refresh
            // request, or by a missing active circle in the store.
            if (deprecatedState || circleIds == null || circleIds.length == 0 || this.markEventsRead || this.store.getActiveGroup() == null) {
                initialLogin = true;
            }

            if (initialLogin && !deprecatedState) {
                FamilonetPreferences.getSharedPreferences(this.context).edit().putBoolean("deprecated_state", true).commit();
            }

            UserModel account = this.store.getCurrentUser();

            // With no cached user the account is read remotely and stored, its avatar is
            // prefetched, and the pass is treated as an initial login.
            if (account == null) {
                initialLogin = true;
                account = this.api.readAccount();
                account.setStore(this.store);
                account.store();

                if (!TextUtils.isEmpty(account.getAvatarId())) {
                    ImageUtil.getInstance(this.context).loadWithUrl(account.getAvatarId());
                }
            }

            final RefreshResult result;
            if (account != null && !TextUtils.isEmpty(account.getId())) {
                // Settings are fetched only when none are stored; syncImages later relies on a
                // stored settings model.
                if (this.store.getSettingsModel() == null) {
                    final SettingsModel settings = api.readSettings();
                    settings.setStore(store);
                    settings.store();
                }

                // Drops requested circles the account does not belong to. Example: requested [a,
                // x] with account circles [a, b] leaves [a].
                final List<String> accountCircles = Arrays.asList(account.getCircles());
                List<String> tmp = new ArrayList<String>(Arrays.asList(circleIds));
                for (String circleId : circleIds) {
                    if (!accountCircles.contains(circleId)) {
                        tmp.remove(circleId);
                    }
                }
                circleIds = tmp.toArray(new String[tmp.size()]);

                // On initial login this sets circleIds to every account circle and returns all of
                // them. Otherwise it appends the account circles missing from the store and
                // returns only those as the circles to fetch in full.
                final String[] circlesToUpgrade = this.resolveCircles(initialLogin, account);

                // Copied now because storeEvents and later code reassign circleIds; status and
                // invitations use this set.
                final String[] circlesToCheckState = new String[circleIds.length];
                System.arraycopy(circleIds, 0, circlesToCheckState, 0, circleIds.length);

                deprecatedStateFlag = initialLogin;

                // Snapshots each circle's cached image ids and album list before events are
                // stored. storeEvents appends to the album lists, and syncImages diffs remote ids
                // against the cached snapshot.
                final Map<String, List<String>> cachedImageIds = new HashMap<String, List<String>>();
                final Map<String, List<String>> currentAlbumIds = new HashMap<String, List<String>>();
                for (int i = 0; i < this.circleIds.length; i++) {
                    cachedImageIds.put(this.circleIds[i], this.store.getImageModelIdList(this.circleIds[i]));
                    currentAlbumIds.put(this.circleIds[i], this.store.loadStringArray("family_album_" + this.circleIds[i]));
                }

                // Besides storing events, this replaces circleIds with the circles whose event
                // query reported deprecatedState.
                final Map<String, Pair<CircleChanges, Familonet.QueryEventsResult>> queries =
                        this.storeEvents(account.getId(), cachedImageIds, currentAlbumIds);

                // On initial login the following image, user and zone syncs cover every account
                // circle instead of only the flagged ones.
                if (deprecatedStateFlag) {
                    circleIds = account.getCircles();
                }

                // Fetches the circles resolveCircles reported as missing or all, then deletes
                // stored circles the account no longer lists.
                this.storeCircles(circlesToUpgrade, Arrays.asList(account.getCircles()));
                // Runs after storeEvents has collected the removed ids, and before users and zones
                // are re-synced from the remote lists.
                this.deleteStaleModels(queries);
                this.syncImages(cachedImageIds);
                this.syncUsers();
                // The zone result replaces the initial empty list; circles with zone events are
                // merged in below.
                this.changedCircleIds = this.syncZones();

                // collect changed zones, events, requests and alert publishers per circle
                boolean hasRequests = false;
                String alertPublisherId = null;
                for (Map.Entry<String, Pair<CircleChanges, Familonet.QueryEventsResult>> query : queries.entrySet()) {
                    // A circle counts as changed when it has remote zones or any zone event in
                    // this pass.
                    if (!query.getValue().first.zoneIds.isEmpty() && !this.changedCircleIds.contains(query.getKey())) {
                        this.changedCircleIds.add(query.getKey());
                    }
                    events.put(query.getKey(), query.getValue().second.events);
                    if (!query.getValue().first.requestIds.isEmpty()) {
                        hasRequests = true;
                    }
                    if (!query.getValue().first.alertPublisherIds.isEmpty()) {
                        // Only the first publisher id recorded for a circle is kept, and later
                        // circles in the loop overwrite earlier ones.
                        alertPublisherId = query.getValue().first.alertPublisherIds.get(0);
                    }
                }
                syncStatus(circlesToCheckState);
                syncInvitations(circlesToCheckState, account.getId(), invitations);

                // Clears the flag only after every step succeeded, so an exception above leaves it
                // set for the next run.
                FamilonetPreferences.getSharedPreferences(this.context).edit().putBoolean("deprecated_state", false).commit();
                result = new RefreshResult(events, invitations, hasRequests, alertPublisherId);
            } else {
                Logger.debug("Account is null, canceling Refresh");
                result = new RefreshResult(events, invitations, false, null);
            }

            // Captured as finals for the posted runnable, which runs later on the main thread.
            final Map<String, List<EventModel>> resultEvents = result.eventsByCircle;
            final List<InvitationModel> resultInvitations = result.invitations;
            // show notifications on the main thread while the app is in the background
            new Handler(this.context.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Notifications are shown only while the app is in the background, and only
                    // when settings and a current user exist when the runnable runs.
                    if (!FamilonetPreferences.isAppInForeground(context)) {
                        DataStore store = DataStore.from(context);
                        SettingsModel settingsModel = store.getSettingsModel();
                        if (settingsModel != null) {
                            UserModel currentUser = store.getCurrentUser();
                            if (currentUser != null) {
                                new ChatNotifier(context, store, currentUser.getId(), resultEvents).showNotifications();
                                new ZoneNotifier(context, store, currentUser.getId(), resultEvents).showNotifications();
                                new CircleNotifier(context, store, currentUser.getId(), resultEvents).showWithSettings(settingsModel);
                                new SettingsNotifier(context, store, currentUser.getId(), resultEvents).showNotifications();
                                new PhotoNotifier(context, store, currentUser.getId(), resultEvents).showNotifications();
                                new InvitationNotifier(context, store, currentUser.getId(), resultEvents, resultInvitations).showNotifications();
                                // A publisher is added to the seen list before its event's model
                                // is checked. This means only each publisher's first unread alert
                                // event in the helper's list is considered, and it is shown only
                                // when that event carries an AlertModel and the publisher's alert
                                // flag is set.
                                if (settingsModel.isAlertPush()) {
                                    List<EventModel> unreadAlertEvents = NotificationDataHelper.getUnreadAlertEvents();
                                    List<UserModel> publishers = new ArrayList<UserModel>();
                                    for (EventModel event : unreadAlertEvents) {
                                        UserModel publisher = event.getPublisher();
                                        if (publisher != null && !publishers.contains(publisher)) {
                                            publishers.add(publisher);
                                            BaseModel associatedModel = event.getAssociatedModel();
                                            if (associatedModel != null && associatedModel instanceof AlertModel) {
                                                AlertModel alert = (AlertModel) associatedModel;
                                                if (publisher.getAlert()) {
                                                    new AlertNotifier(context, store, currentUser.getId(), resultEvents)
                                                            .showAlert(alert, event);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            });
            return result;
        }

        /**
         * Authenticates again with a freshly built bundle, passing true, and then reruns the whole
         * load on this same loader. That rerun starts from whatever circleIds the failed attempt
         * left behind.
         */
        private RefreshResult reauthenticateAndLoad() throws FamilonetException {
            FamilonetAuthenticationHelper.authenticate(FamilonetAuthenticationHelper.AuthenticationBundle.build(app), api, true);
            return this.loadFromRemote();
        }

        /**
         * Sends code 1 to the receiver, if there is one, and broadcasts the failure with the
         * exception attached.
         */
        private void reportError(FamilonetException e) {
            Logger.debug("Exception while loading the account");
            if (receiver != null) {
                receiver.send(1, new Bundle());
            }
            this.context.sendBroadcast(createResultIntent(e));
        }

        /**
         * Per-circle id lists that storeEvents fills from the event stream. deleteStaleModels
         * consumes the removed ids, and loadFromRemote reads zoneIds, requestIds and
         * alertPublisherIds.
         */
        private static final class CircleChanges {
            final List<String> removedInvitationIds = new ArrayList<String>();
            final List<String> removedUserIds = new ArrayList<String>();
            final List<String> zoneIds = new ArrayList<String>();
            final List<String> changedUserIds = new ArrayList<String>();
            final List<String> newInvitationIds = new ArrayList<String>();
            final List<String> myInvitationIds = new ArrayList<String>();
            final List<String> requestIds = new ArrayList<String>();
            final List<String> alertPublisherIds = new ArrayList<String>();

            private CircleChanges() {
            }
        }

        /**
         * Deletes by id every user and invitation collected as removed. Zones from ZONE_DELETED
         * events are also deleted here, because storeEvents puts their ids in removedUserIds.
         */
        private void deleteStaleModels(Map<String, Pair<CircleChanges, Familonet.QueryEventsResult>> queryResults) {
            for (Map.Entry<String, Pair<CircleChanges, Familonet.QueryEventsResult>> queryResult : queryResults.entrySet()) {
                for (String staleUserId : queryResult.getValue().first.removedUserIds) {
                    this.store.deleteModel(staleUserId);
                }

                for (String staleInvitationId : queryResult.getValue().first.removedInvitationIds) {
                    this.store.deleteModel(staleInvitationId);
                }
            }
        }

        /**
         * Queries and stores only the given circle ids. It then deletes every stored circle
         * missing from the account's circle list, and returns true when a query ran or a circle
         * was deleted.
         */
        private boolean storeCircles(String[] circleIdsToQuery, List<String> circleIds) throws FamilonetException {
            List<CircleModel> remoteCircles;
            boolean changed = false;
            if (circleIdsToQuery != null && circleIdsToQuery.length > 0) {
                remoteCircles = this.api.queryCircles(circleIdsToQuery);
                changed = true;
            } else {
                remoteCircles = new ArrayList<CircleModel>();
            }

            final List<Pair<BaseModel, Integer>> circles = new ArrayList<Pair<BaseModel, Integer>>();

            for (CircleModel circle : remoteCircles) {
                circles.add(new Pair<BaseModel, Integer>(circle, 0));
            }
            this.store.storeModels(circles);

            final List<CircleModel> groups = this.store.getCircleList();
            for (CircleModel group : groups) {
                if (!circleIds.contains(group.getId())) {
                    // not in remote list
                    this.store.deleteModel(group);
                    changed = true;
                }
            }
            return changed;
        }

        /**
         * On first login it copies all account circles into circleIds and returns them. Otherwise
         * it keeps the current circleIds, appends each account circle with no stored CircleModel,
         * and returns just those missing ids. Example: circleIds [a], account [a, b, c], and only
         * c not stored, gives circleIds [a, c] and returns [c].
         */
        private String[] resolveCircles(boolean firstLogin, UserModel account) {
            String[] missingCircles;
            if (firstLogin) {
                missingCircles = new String[account.getCircles().length];
                System.arraycopy(account.getCircles(), 0, missingCircles, 0, missingCircles.length);
                this.circleIds = missingCircles;
            } else {
                final List<String> circleIdsTmp = new ArrayList<String>(Arrays.asList(this.circleIds));
                final List<String> missingCirclesTmp = new ArrayList<String>();
                this.store.getCircleList();
                for (int i = 0; i < account.getCircles().length; i++) {
                    final CircleModel tmpCircle = this.store.getModel(account.getCircles()[i], CircleModel.class);
                    if (tmpCircle == null) {
                        missingCirclesTmp.add(account.getCircles()[i]);
                        if (!circleIdsTmp.contains(account.getCircles()[i])) {
                            circleIdsTmp.add(account.getCircles()[i]);
                        }
                    }
                }
                this.circleIds = circleIdsTmp.toArray(new String[circleIdsTmp.size()]);
                missingCircles = missingCirclesTmp.toArray(new String[missingCirclesTmp.size()]);
            }
            return missingCircles;
        }

        /**
         * Fetches new events for each circle in circleIds and stores them in one batch. It then
         * walks each circle's events to collect changes, related models, images and locations, and
         * returns the per-circle CircleChanges paired with the query result.
         */
        private Map<String, Pair<CircleChanges, Familonet.QueryEventsResult>> storeEvents(String accountId, Map<String, List<String>> cachedImageIds,
                                                                                         Map<String, List<String>> currentAlbumIds) throws FamilonetException {
            Familonet.QueryEventsResult eventsResult;
            final List<Pair<BaseModel, Integer>> toSave = new ArrayList<Pair<BaseModel, Integer>>();
            final Map<String, Pair<CircleChanges, Familonet.QueryEventsResult>> queryResults = new HashMap<String, Pair<CircleChanges, Familonet.QueryEventsResult>>();
            BaseModel base;
            for (int i = 0; i < this.circleIds.length; i++) {
                // Events are requested from the index after the last read one. Example: a last
                // read index of 41 asks for events from 42.
                int lastRead = this.store.getLastReadEventIndex(null, false, null, false, null, false, this.circleIds[i]);

                eventsResult = this.api.queryEvents(this.circleIds[i], lastRead + 1);

                queryResults.put(this.circleIds[i], new Pair<CircleChanges, Familonet.QueryEventsResult>(new CircleChanges(), eventsResult));

                for (EventModel model : eventsResult.events) {
                    // For the account's own events, the value from
                    // ChatHelper.removeUploadedEventModel is passed to storeModels together with
                    // the model.
                    int delete = 0;
                    if (TextUtils.equals(accountId, model.getPublisherId())) {
                        delete = ChatHelper.removeUploadedEventModel(model);
                    }
                    model.setStore(this.store);
                    toSave.add(new Pair<BaseModel, Integer>(model, delete));
                    Logger2.verbose("store new Event");
                }
            }

            this.store.storeModels(toSave);

            // Done after storing, so the freshly stored events are covered as well.
            if (this.markEventsRead) {
                this.markEventsRead(this.circleIds);
            }

            final List<Pair<BaseModel, Integer>> circlesToStore = new ArrayList<Pair<BaseModel, Integer>>();
            final List<Pair<BaseModel, Integer>> imagesToStore = new ArrayList<Pair<BaseModel, Integer>>();

            // Per circle, the publishers whose location has already been saved in this walk, so
            // that only one location per publisher is saved.
            final Map<String, List<String>> tmpLocationPublishers = new HashMap<String, List<String>>();
            for (String circleId : queryResults.keySet()) {
                tmpLocationPublishers.put(circleId, new ArrayList<String>());
            }

            // Circles whose event result reported deprecatedState; this list becomes circleIds at
            // the end of the method.
            final List<String> alertCircleIds = new ArrayList<String>();

            for (Map.Entry<String, Pair<CircleChanges, Familonet.QueryEventsResult>> c : queryResults.entrySet()) {
                boolean alertCreated = false;
                final List<String> imageIds = cachedImageIds.get(c.getKey());
                final List<String> albumIds = currentAlbumIds.get(c.getKey());

                if (c.getValue().second.deprecatedState) {
                    alertCircleIds.add(c.getKey());
                }
                // Ids of associated models already handled in this circle. Events are walked from
                // the last index to the first, so for a repeated id only the first one met in that
                // order is stored or recorded by most cases.
                final ArrayList<String> updated = new ArrayList<String>();
                final List<EventModel> events = c.getValue().second.events;
                for (int e = events.size() - 1; e >= 0; e--) {
                    final EventModel model = events.get(e);
                    base = model.getAssociatedModel();
                    if (base != null) {
                        switch (model.getType()) {
                            // Each case skips models whose id equals the account id, except
                            // ALERT_CREATED and the account's own CIRCLE_JOINED.
                            case CIRCLE_UPDATED:
                                if (!TextUtils.equals(accountId, base.getId()) && !updated.contains(base.getId())) {
                                    circlesToStore.add(new Pair<BaseModel, Integer>(base, 0));
                                }
                                break;
                            case INVITATION_CREATED:
                            case INVITATION_UPDATED:
                                if (!TextUtils.equals(accountId, base.getId()) && !updated.contains(base.getId())) {
                                    circlesToStore.add(new Pair<BaseModel, Integer>(base, 0));
                                }
                                // Invitations are classified only when the result is not in
                                // deprecated state: those addressed to the account go to
                                // myInvitationIds, all others to newInvitationIds.
                                if (base instanceof InvitationModel && !c.getValue().second.deprecatedState) {
                                    if (TextUtils.equals(((InvitationModel) base).getUser(), accountId)) {
                                        if (!c.getValue().first.myInvitationIds.contains(base.getId())) {
                                            c.getValue().first.myInvitationIds.add(base.getId());
                                        }
                                    } else {
                                        if (!c.getValue().first.newInvitationIds.contains(base.getId())) {
                                            c.getValue().first.newInvitationIds.add(base.getId());
                                        }
                                    }
                                }
                                break;
                            case INVITATION_REJECTED:
                            case INVITATION_DELETED:
                                // Recorded only; deleteStaleModels removes them from the store
                                // after the circles are synced.
                                if (!TextUtils.equals(accountId, base.getId()) && !updated.contains(base.getId())) {
                                    c.getValue().first.removedInvitationIds.add(base.getId());
                                }
                                break;
                            case ZONE_CREATED:
                            case ZONE_UPDATED:
                                // zoneIds makes loadFromRemote count the circle as changed, which
                                // triggers a geofence update.
                                if (!TextUtils.equals(accountId, base.getId()) && !updated.contains(base.getId())) {
                                    circlesToStore.add(new Pair<BaseModel, Integer>(base, 0));
                                    c.getValue().first.zoneIds.add(base.getId());
                                }
                                break;
                            case ZONE_DELETED:
                                // Listed in removedUserIds as well, which is how deleteStaleModels
                                // deletes the zone.
                                if (!TextUtils.equals(accountId, base.getId()) && !updated.contains(base.getId())) {
                                    c.getValue().first.zoneIds.add(base.getId());
                                    c.getValue().first.removedUserIds.add(base.getId());
                                }
                                break;
                            case CIRCLE_JOINED:
                                if (!TextUtils.equals(accountId, base.getId())) {
                                    if (!updated.contains(base.getId())) {
                                        circlesToStore.add(new Pair<BaseModel, Integer>(base, 0));
                                        c.getValue().first.changedUserIds.add(base.getId());
                                    }
                                } else {
                                    // When the account itself joined, that circle's events are
                                    // marked read instead of storing the model.
                                    markEventsRead(new String[]{model.getCircleId()});
                                }
                                // Invitations listed on the join event are queued for deletion.
                                if (!model.getDeletedInvitations().isEmpty()) {
                                    c.getValue().first.removedInvitationIds.addAll(model.getDeletedInvitations());
                                }
                                break;
                            case CIRCLE_LEFT:
                            case USER_UPDATED:
                                if (!TextUtils.equals(accountId, base.getId()) && !updated.contains(base.getId())) {
                                    circlesToStore.add(new Pair<BaseModel, Integer>(base, 0));
                                    c.getValue().first.changedUserIds.add(base.getId());
                                }
                                break;
                            case USER_DELETED:
                                if (!TextUtils.equals(accountId, base.getId()) && !updated.contains(base.getId())) {
                                    c.getValue().first.changedUserIds.add(base.getId());
                                    c.getValue().first.removedUserIds.add(base.getId());
                                }
                                break;
                            case REQUEST_CREATED:
                                // Requests from others are collected only when the request dialog
                                // was asked for; any entry makes RefreshResult.hasRequests true.
                                if (this.withRequests && !TextUtils.equals(accountId, model.getPublisherId()) && !updated.contains(base.getId())) {
                                    c.getValue().first.requestIds.add(base.getId());
                                }
                                break;
                            case ALERT_CREATED:
                                // For the account's own alerts, only the first one met in the
                                // reverse walk is saved under the per-circle alert setting key.
                                if (TextUtils.equals(accountId, model.getPublisherId())) {
                                    if (!alertCreated) {
                                        this.store.saveSetting(SettingKeys.ALERT_ID_PREFIX + c.getKey(), base.getId());
                                        alertCreated = true;
                                    }
                                } else {
                                    if (this.notifyAlerts) {
                                        c.getValue().first.alertPublisherIds.add(model.getPublisherId());
                                    }
                                }
                                break;
                        }

                        // Image and location handling runs once per associated id, regardless of
                        // which case matched above.
                        if (!updated.contains(base.getId())) {
                            updated.add(base.getId());

                            if (base instanceof ImageModelEmbedded) {
                                final ImageModel image = ((ImageModelEmbedded) base).getImage();
                                // Images not yet cached are stored as copies carrying the event's
                                // time and publisher. The album list is the same list object held
                                // in currentAlbumIds, so the additions reach
                                // AlbumCache.updateAlbums.
                                if (image != null && !imageIds.contains(image.getId())) {
                                    ImageModel tmp = new ImageModel(image);
                                    tmp.setCreated(model.getDatetime());
                                    tmp.setCreatorId(model.getPublisherId());
                                    imagesToStore.add(new Pair<BaseModel, Integer>(tmp, 0));
                                }
                                if (image != null && !albumIds.contains(image.getId())) {
                                    albumIds.add(image.getId());
                                }
                            }

                            final List<String> locationPublisherIds = tmpLocationPublishers.get(c.getKey());
                            if (!locationPublisherIds.contains(model.getPublisherId())) {
                                // Stores the location and saves it through LocationEventHelper,
                                // then remembers the publisher so their other events in this
                                // circle are not saved.
                                if (base instanceof LocationModel) {
                                    circlesToStore.add(new Pair<BaseModel, Integer>(base, 0));
                                    LocationEventHelper.saveLocationSetting(this.store, (LocationModel) base, c.getKey(), "location_event");
                                    LocationEventHelper.saveLocation(this.store, (LocationModel) base, c.getKey());
                                    locationPublisherIds.add(model.getPublisherId());
                                }
                            }
                        }
                    }
                }
            }

            AlbumCache.updateAlbums(currentAlbumIds);

            // Related models and images are stored after all circles have been walked, each in one
            // batch.
            this.store.storeModels(circlesToStore);
            this.store.storeModels(imagesToStore);
            circleIds = alertCircleIds.toArray(new String[alertCircleIds.size()]);
            return queryResults;
        }

        /**
         * Marks the circles' events read in the store and records the last read id for each
         * notification category in NotificationDataHelper.
         */
        private void markEventsRead(String[] circleIds) {
            store.setEventsRead(circleIds);
            NotificationDataHelper.saveLastReadChatEventId(circleIds);
            NotificationDataHelper.saveLastReadAlertEventId(circleIds);
            NotificationDataHelper.saveLastReadZoneactionEventId(circleIds);
            NotificationDataHelper.saveLastReadRequestEventId(circleIds);
            NotificationDataHelper.saveLastReadNoticeEventId(circleIds);
            NotificationDataHelper.saveLastReadUserEventId(circleIds);
        }

        /**
         * For each circle in circleIds it diffs remote image ids against the cached snapshot,
         * deletes vanished images, and fetches new ones in batches. A FamilonetException affects
         * only its own circle, and ALBUM_INITIALIZED is set only when no circle failed.
         */
        private void syncImages(Map<String, List<String>> cachedImageIds) {
            boolean showError = false;
            for (int i = 0; i < this.circleIds.length; i++) {
                try {
                    final List<String> remoteImageIds = this.api.queryImageIds(new String[]{this.circleIds[i]});
                    final List<String> localIds = cachedImageIds.get(this.circleIds[i]);
                    final Map<String, List<String>> deletedImages = new HashMap<String, List<String>>();
                    final List<String> addedImages = new ArrayList<String>();
                    for (String ilId : localIds) {
                        if (!remoteImageIds.contains(ilId)) {
                            if (!deletedImages.containsKey(this.circleIds[i])) {
                                deletedImages.put(this.circleIds[i], new ArrayList<String>());
                            }
                            deletedImages.get(this.circleIds[i]).add(ilId);
                        }
                    }
                    for (String ilId : remoteImageIds) {
                        if (!localIds.contains(ilId)) {
                            addedImages.add(ilId);
                        }
                    }
                    if (deletedImages.containsKey(this.circleIds[i])) {
                        for (String imageId : deletedImages.get(this.circleIds[i])) {
                            this.store.deleteModel(imageId);
                        }
                    }
                    AlbumCache.removeImages(deletedImages);

                    int addedCount = addedImages.size();
                    // loadFromRemote made sure a settings model is stored before this runs.
                    final List<String> deletedAlbumImages = this.store.getSettingsModel().getDeletedImages();
                    final List<Pair<BaseModel, Integer>> toSave = new ArrayList<Pair<BaseModel, Integer>>();
                    final Map<String, List<ImageModel>> images = new HashMap<String, List<ImageModel>>();
                    // query added images in batches of at most 50
                    while (addedCount > 0) {
                        List<String> batch;
                        // Example: 120 new ids give batches of 50, 50 and then the remaining 20,
                        // after which addedCount is 0. The last batch is the addedImages list
                        // itself.
                        if (addedCount > 50) {
                            batch = new ArrayList<String>(addedImages.subList(0, 50));
                            addedImages.removeAll(batch);
                            addedCount = addedImages.size();
                        } else {
                            batch = addedImages;
                            addedCount = 0;
                        }
                        // Ids the settings list as deleted are dropped before querying, so they
                        // are not fetched again.
                        batch.removeAll(deletedAlbumImages);
                        for (ImageModel bm : this.api.queryImages(new String[]{this.circleIds[i]}, batch.toArray(new String[batch.size()]))) {
                            if (!images.containsKey(this.circleIds[i])) {
                                images.put(this.circleIds[i], new ArrayList<ImageModel>());
                            }
                            images.get(this.circleIds[i]).add(bm);
                        }
                    }

                    if (images.containsKey(this.circleIds[i])) {
                        for (ImageModel bm : images.get(this.circleIds[i])) {
                            toSave.add(new Pair<BaseModel, Integer>(bm, 0));
                        }
                    }

                    this.store.storeModels(toSave);
                    AlbumCache.addImages(images);
                } catch (FamilonetException e1) {
                    showError = true;
                    Logger.debug(e1, e1.getMessage());
                }
            }
            if (!showError) {
                FamilonetPreferences.getSharedPreferences(FamilonetApplication.getInstance()).edit().putBoolean("ALBUM_INITIALIZED", true).commit();
            }
        }

        /**
         * Stores every remote user of circleIds and then deletes stored users that have no
         * circles, or that belong to a queried circle but are absent from the remote list. It
         * returns every circle id the remote users belong to.
         */
        private List<String> syncUsers() throws FamilonetException {
            final List<Pair<BaseModel, Integer>> toStore = new ArrayList<Pair<BaseModel, Integer>>();
            final List<String> changedCircles = new ArrayList<String>();
            List<UserModel> remoteUsers;
            if (circleIds != null && circleIds.length > 0) {
                remoteUsers = this.api.queryUser(circleIds);
            } else {
                remoteUsers = new ArrayList<UserModel>();
            }
            for (UserModel remoteUser : remoteUsers) {
                toStore.add(new Pair<BaseModel, Integer>(remoteUser, 0));

                for (int i = 0; i < remoteUser.getCircles().length; i++) {
                    String tmp = remoteUser.getCircles()[i];
                    if (!changedCircles.contains(tmp)) {
                        changedCircles.add(tmp);
                    }
                }
            }
            this.store.storeModels(toStore);

            final HashMap<String, List<UserModel>> localUserList = new HashMap<String, List<UserModel>>();
            final List<UserModel> usersToDelete = new ArrayList<UserModel>();

            for (UserModel model : this.store.getUsers()) {
                if (model.getCircles() == null) {
                    usersToDelete.add(model);
                } else {
                    for (int j = 0; j < model.getCircles().length; j++) {
                        final String circleId = model.getCircles()[j];

                        if (!localUserList.containsKey(circleId)) {
                            localUserList.put(circleId, new ArrayList<UserModel>());
                        }
                        localUserList.get(circleId).add(model);
                    }
                }
            }

            for (int i = 0; i < circleIds.length; i++) {
                final List<UserModel> localUsers = localUserList.get(circleIds[i]);
                if (localUsers != null && !localUsers.isEmpty()) {
                    for (UserModel model : localUsers) {
                        // Membership uses UserModel.equals against the freshly queried list.
                        if (!remoteUsers.contains(model)) {
                            usersToDelete.add(model);
                        }
                    }
                }
            }

            for (UserModel model : usersToDelete) {
                this.store.deleteModel(model);
            }
            return changedCircles;
        }

        /**
         * Replaces the zones of circleIds with the remote set. Stored zones not in the remote list
         * are deleted before the remote ones are saved. It returns the circle ids that have at
         * least one remote zone.
         */
        private List<String> syncZones() throws FamilonetException {
            final List<Pair<BaseModel, Integer>> toStore = new ArrayList<Pair<BaseModel, Integer>>();
            final List<String> changedCircles = new ArrayList<String>();
            List<ZoneModel> remoteZones;
            if (circleIds != null && circleIds.length > 0) {
                remoteZones = this.api.queryZones(circleIds);
            } else {
                remoteZones = new ArrayList<ZoneModel>();
            }
            for (ZoneModel remoteZone : remoteZones) {
                toStore.add(new Pair<BaseModel, Integer>(remoteZone, 0));

                if (!changedCircles.contains(remoteZone.getCircleId())) {
                    changedCircles.add(remoteZone.getCircleId());
                }
            }
            if (circleIds != null && circleIds.length > 0) {
                final List<ZoneModel> localZones = this.store.getZones(circleIds);
                for (ZoneModel cachedZone : localZones) {
                    if (!remoteZones.contains(cachedZone)) {
                        this.store.deleteModel(cachedZone);
                    }
                }
            }
            this.store.storeModels(toStore);
            return changedCircles;
        }

        /**
         * Runs only for behaviours that include status and a non-empty circle list. queryStatus
         * fills the two maps, trackings are saved through LocationEventHelper, and each
         * consistency model is stored with its id saved under the creator id plus "_consistency".
         */
        private void syncStatus(String[] circleIds) throws FamilonetException {
            // check if refresh is needed
            if (behaviour.equals(RefreshBehaviour.WITH_INVITATIONS_AND_STATUS)
                    || behaviour.equals(RefreshBehaviour.WITH_STATUS)) {
                if (circleIds.length != 0) {
                    final Map<String, List<TrackingModel>> trackings = new HashMap<String, List<TrackingModel>>();
                    final Map<String, List<ConsistencyModel>> userModels = new HashMap<String, List<ConsistencyModel>>();
                    this.api.queryStatus(trackings, userModels, circleIds);
                    Iterator<Map.Entry<String, List<TrackingModel>>> iterator = trackings.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, List<TrackingModel>> entry = iterator.next();
                        for (TrackingModel tracking : entry.getValue()) {
                            LocationEventHelper.saveTracking(this.store, tracking, entry.getKey());
                        }
                    }
                    Iterator<Map.Entry<String, List<ConsistencyModel>>> consistencyIterator = userModels.entrySet().iterator();
                    while (consistencyIterator.hasNext()) {
                        Map.Entry<String, List<ConsistencyModel>> entry = consistencyIterator.next();
                        for (ConsistencyModel consistency : entry.getValue()) {
                            this.store.storeModel(consistency);
                            this.store.saveSetting(consistency.getCreatorId() + "_consistency", consistency.getId());
                        }
                    }
                }
            }
        }

        /**
         * Runs only for behaviours that include invitations. Remote invitations not found in the
         * store are appended to the caller's list, which becomes RefreshResult.invitations, and
         * all remote invitations are stored. For each circle, stored invitations from
         * getOutgoingInvitations that are absent remotely are deleted. It returns true when an
         * invitation is addressed to the account.
         */
        private boolean syncInvitations(String[] circleIds, String accountId, List<InvitationModel> newInvitations) throws FamilonetException {
            boolean isInvited = false;
            // check if refresh is needed
            if (behaviour.equals(RefreshBehaviour.WITH_INVITATIONS_AND_STATUS)
                    || behaviour.equals(RefreshBehaviour.WITH_INVITATIONS)) {
                final List<InvitationModel> remoteInvitations = this.api.queryInvitations(circleIds);
                final List<InvitationModel> cachedInvitations = this.store.getInvitations();

                if (!remoteInvitations.isEmpty()) {
                    final List<Pair<BaseModel, Integer>> toStore = new ArrayList<Pair<BaseModel, Integer>>();
                    for (InvitationModel i : remoteInvitations) {
                        if (TextUtils.equals(accountId, i.getUser())) {
                            isInvited = true;
                        }
                        if (!cachedInvitations.contains(i)) {
                            newInvitations.add(i);
                        }
                        toStore.add(new Pair<BaseModel, Integer>(i, 0));
                    }
                    this.store.storeModels(toStore);
                }
                if (circleIds.length > 0) {
                    for (String circleId : circleIds) {
                        final List<InvitationModel> storedIncoming = this.store.getOutgoingInvitations(circleId);
                        for (InvitationModel i : storedIncoming) {
                            if (!remoteInvitations.contains(i)) {
                                this.store.deleteModel(i);
                            }
                        }
                    }
                }
            }
            return isInvited;
        }
    }

    /**
     * Builds the failure form of the ACCOUNT_REFRESHED broadcast. The exception travels as a
     * Serializable extra, and the success broadcast in performRefresh uses the same action.
     */
    protected static Intent createResultIntent(FamilonetException exception) {
        Intent intent = new Intent("net.zalmevex.android.ACCOUNT_REFRESHED");
        intent.putExtra("success", false);
        intent.putExtra("exception", exception);
        return intent;
    }
}
