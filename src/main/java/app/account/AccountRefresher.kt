/*
 * Rebuilds the local account state from the server for a set of circles and returns what changed
 * as a RefreshResult. refreshAccount first settles which circles to refresh and whether a full
 * refresh is needed. It then fetches new events per circle, sorts them into per-circle
 * RefreshQueues, and stores the resulting models, zones, circles and users in the DataStore. The
 * mutable circleIds field is reassigned at several stages, so each later fetch works on the set
 * left by the step before it. A "deprecated_state" preference is set at the start of a full
 * refresh and cleared only when a refresh for a known user completes.
 */
package app.account

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Handler
import android.text.TextUtils
import android.util.Pair
import app.account2.ConsistencyRepository2
import app.circle.model.ZoneRepository
import app.circles.CircleInteractor
import app.circles.UserInteractor
import app.location.LocationHelper
import app.network.FamilonetApi
import app.di.Dependencies
import app.events.Alert
import app.events.KickedOutOfGroup
import app.injection2.AppComponent
import app.logging.Logger2
import app.refresh.RefreshResult
import app.remote.toConsistencyModel
import app.remote.toLocationModel
import app.remote.toUserModel
import app.remote.toZoneDto
import app.share.model.SharedZoneModel
import app.tasks.PostedRunnable
import app.di3.LazyScopedProvider
import dagger.Lazy
import events.EventBus
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import livelocation.LiveLocationHandler
import scope.BackgroundScope
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.api.Familonet
import net.zalmevex.android.api.FamilonetException
import net.zalmevex.android.model.CircleModel
import net.zalmevex.android.model.ConsistencyModel
import net.zalmevex.android.model.EventModel
import net.zalmevex.android.model.IBaseModel
import net.zalmevex.android.model.LocationModel
import net.zalmevex.android.model.UserModel
import net.zalmevex.android.model.ZoneModel
import net.zalmevex.android.persistance.ChatHelper
import net.zalmevex.android.persistance.DataStore
import net.zalmevex.android.persistance.FamilonetPreferences
import net.zalmevex.android.persistance.NotificationDataHelper
import net.zalmevex.android.persistance.removeCircle
import net.zalmevex.backend.api.dto.ConsistencyModelResponse
import net.zalmevex.backend.api.dto.LocationModelResponse
import net.zalmevex.backend.api.dto.StatusResponse
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.HashMap

/**
 * The request's flags are copied into fields when the instance is built, and every collaborator is
 * resolved in init, so refreshAccount can be called directly after construction.
 */
class AccountRefresher(@JvmField val context: Context, refreshRequest: RefreshRequest) {
    @JvmField
    val disposables = Ta.b_2()
    @JvmField
    var zoneCircleIds = ArrayList<String>()
    @JvmField
    val markEventsRead: Boolean = refreshRequest.forceRefresh
    @JvmField
    var circleIds: Array<String>? = refreshRequest.circleIds
    @JvmField
    val mode: Int = refreshRequest.behaviour
    @JvmField
    val requestNotifications: Boolean = refreshRequest.requestDialog
    @JvmField
    val alertNotifications: Boolean = refreshRequest.alertDialog
    @JvmField
    val consistencyProvider: Lazy<ConsistencyRepository2>
    @JvmField
    val dataStore: DataStore
    @JvmField
    val circleRemovalProvider: Lazy<LiveLocationHandler>
    @JvmField
    val familonet: Familonet
    @JvmField
    val eventBus: EventBus
    @JvmField
    val accountStore: GeofenceProcessor
    @JvmField
    val userRepository: UserInteractor
    @JvmField
    val circleRepository: CircleInteractor
    @JvmField
    val zoneSyncer: ZoneRepository
    @JvmField
    val apiProvider: FamilonetApi

    init {
        // Every dependency except the interactors, the zone repository and the network APIs is
        // taken from this application component.
        val appComponent: AppComponent = FamilonetApplication.fromContext(context).appComponent
        @Suppress("UNCHECKED_CAST")
        consistencyProvider = LazyScopedProvider.asLazy(appComponent.consistencyRepositoryProvider) as Lazy<ConsistencyRepository2>
        dataStore = appComponent.dataStoreProvider.get()
        @Suppress("UNCHECKED_CAST")
        circleRemovalProvider = LazyScopedProvider.asLazy(appComponent.liveLocationProvider) as Lazy<LiveLocationHandler>
        familonet = appComponent.familonetProvider.get()
        eventBus = appComponent.eventBusProvider.get() as EventBus
        accountStore = appComponent.getLocationRepository()
        // The backend's interactors come from the data layer's component.
        userRepository = FamilonetApplication.fromContext(context).familonetDependencies.userInteractorLazy.value as UserInteractor
        circleRepository = FamilonetApplication.fromContext(context).familonetDependencies.circleInteractor()
        zoneSyncer = Dependencies.zoneRepository(context)
        apiProvider = Dependencies.networkApis(context)
    }

    /**
     * Sends the exception to broadcast receivers as the "exception" extra on the account-refreshed
     * action. Nothing in refreshAccount calls it, so callers must catch the exception and call it
     * themselves.
     */
    fun broadcastException(e: FamilonetException): Unit {
        val intent = Intent("net.zalmevex.android.ACCOUNT_REFRESHED")
        intent.putExtra("exception", e)
        val context: Context = context
        context.sendBroadcast(intent)
    }

    /**
     * Any exception from the API client or a blocking fetch escapes before the end of the method.
     * In that case "deprecated_state" stays true if it was set, and the next call is forced into a
     * full refresh.
     */
    @Throws(FamilonetException::class)
    fun refreshAccount(): RefreshResult {
        val logger = Logger2.tag("RefreshAccountService")
        logger.info("Using familonet API to load account data from remote")
        // Filled with each queried circle's raw events near the end. It stays empty when no
        // current user is available.
        val eventMap: HashMap<String, List<EventModel>> = HashMap()
        val circleIds: Array<String>? = circleIds

        // Fall back to the active group when no circles were requested
        if (circleIds == null || (circleIds.isEmpty() && !TextUtils.isEmpty(dataStore.activeGroupId))) {
            // Example: a null request with active group g becomes [g]. An empty request with no
            // active group stays empty, which makes freshAccount true below.
            this.circleIds = arrayOf<String>(dataStore.activeGroupId)
        }
        val context: Context = context
        val sharedPreferences: SharedPreferences = net.zalmevex.android.persistance.FamilonetPreferences.getSharedPreferences(context)

        // Set while a full refresh is running, cleared once it has finished
        val wasDeprecated: Boolean = sharedPreferences.getBoolean("deprecated_state", false)
        // A full refresh happens when any of these holds: no circles remain, the request forced
        // it, a previous run left the flag set, or no active group model is stored.
        val freshAccount = this.circleIds!!.size == 0 || markEventsRead || wasDeprecated || dataStore.activeGroup == null

        // The flag is written only when it is not already set. A run triggered by the leftover
        // flag therefore does not rewrite it.
        if (freshAccount && !wasDeprecated) {
            net.zalmevex.android.persistance.FamilonetPreferences.getSharedPreferences(context).edit().putBoolean("deprecated_state", true).apply()
        }

        var needFullCircleQuery = freshAccount
        var currentUser: UserModel? = dataStore.currentUser
        // Without a cached user, the user is fetched with a blocking call and stored if found. The
        // full circle query is forced even when the fetch returns null.
        if (currentUser == null) {
            val userApi = apiProvider.userApi()
            val userId = familonet.optUserId()
            val remoteUser: net.zalmevex.backend.api.dto.UserModel? = runBlocking { userApi.fetchUser(userId) }
            if (remoteUser != null) {
                currentUser = toUserModel(remoteUser)
                dataStore.storeModel(currentUser)
            }
            needFullCircleQuery = true
        }
        val result: RefreshResult
        // The whole refresh requires a user with a non-empty id. Otherwise the else branch returns
        // an empty result.
        if (currentUser != null && !TextUtils.isEmpty(currentUser.id)) {
            val userApiClient = Dependencies.networkApis(context).userApi()
            // The background load of the user's settings is launched and not awaited, so the
            // refresh continues without it.
            if (userApiClient.cachedUser() == null) {
                val userId = familonet.optUserId()
                BackgroundScope().launch { userApiClient.loadUser(userId) { null } }
            }
            // Drops requested circle ids the user is not a member of. Example: requested [a, x]
            // with user circles [a, b] leaves [a].
            val userCircles = java.util.Arrays.asList(*currentUser.circles)
            val preloadResultCircleArray = java.util.ArrayList(Arrays.asList(*this.circleIds!!))
            for (circleId: String? in this.circleIds!!) {
                if (!userCircles.contains(circleId)) {
                    preloadResultCircleArray.remove(circleId)
                }
            }
            this.circleIds = preloadResultCircleArray.toTypedArray<String>()
            val missingCircleIds: Array<String>
            // On a full query, every circle of the user is both refreshed and refetched, replacing
            // the filtered request.
            if (needFullCircleQuery) {
                @Suppress("UNCHECKED_CAST")
                val allCircleIds = arrayOfNulls<String>(currentUser.circles.size) as Array<String>
                System.arraycopy(currentUser.circles, 0, allCircleIds, 0, allCircleIds.size)
                missingCircleIds = allCircleIds
                this.circleIds = allCircleIds
            } else {
                // Otherwise only circles with no stored CircleModel are refetched, and they are
                // appended to the refreshed set. Example: request [a] with user circles [a, b]
                // where b is not stored gives refreshed [a, b] and missing [b].
                val missingIds = java.util.ArrayList<String>()
                for (i in currentUser.circles.indices) {
                    val circle: CircleModel? = dataStore.getModel(currentUser.circles[i], CircleModel::class.java)
                    if (circle == null) {
                        missingIds.add(currentUser.circles[i])
                        if (!preloadResultCircleArray.contains(currentUser.circles[i])) {
                            preloadResultCircleArray.add(currentUser.circles[i])
                        }
                    }
                }
                this.circleIds = preloadResultCircleArray.toTypedArray<String>()
                missingCircleIds = missingIds.toTypedArray<String>()
            }
            // These are snapshotted before later reassignments of circleIds. The mode-2 status
            // fetch at the end uses this snapshot, not the final circleIds.
            val requestedCircleCount = this.circleIds!!.size
            val requestedCircleIds = arrayOfNulls<String>(requestedCircleCount)
            System.arraycopy(this.circleIds!!, 0, requestedCircleIds, 0, this.circleIds!!.size)
            val currentUserId: String? = currentUser.id
            val eventPairsToStore = java.util.ArrayList<Pair<IBaseModel, Int>>()
            val preloadResultUserIds = java.util.ArrayList<ZoneModel>()
            val preloadResultUserIdsToDelete = java.util.ArrayList<String>()
            // Maps each queried circle to a fresh RefreshQueues plus its query result. The later
            // loops walk this HashMap, so circles are handled in hash order, not request order.
            val circleInfo: MutableMap<String, Pair<RefreshQueues, Familonet.QueryEventsResult>> = HashMap<String, Pair<RefreshQueues, Familonet.QueryEventsResult>>()

            // first step fetches events for each circle.
            for (i in this.circleIds!!.indices) {
                // Events are queried starting one past the last read index. Example: a last read
                // index of 41 queries from 42.
                val lastReadIndex: Int = dataStore.getLastReadEventIndex(null, false, null, false, null, false, this.circleIds!![i])
                val queryEventsResult: Familonet.QueryEventsResult = familonet.queryEvents(this.circleIds!![i], lastReadIndex + 1)
                circleInfo.put(this.circleIds!![i], Pair<RefreshQueues, Familonet.QueryEventsResult>(RefreshQueues(), queryEventsResult))
                for (e in queryEventsResult.events) {
                    var newEvent: Int = 0
                    // For the current user's own events, the result of removeUploadedEventModel
                    // becomes the pair's second value. Every other event is stored with 0.
                    if (TextUtils.equals(currentUserId, e.publisher)) {
                        newEvent = net.zalmevex.android.persistance.ChatHelper.removeUploadedEventModel(e, context)
                    }
                    val eventPair: Pair<IBaseModel, Int> = Pair<IBaseModel, Int>(e, newEvent)
                    eventPairsToStore.add(eventPair)
                }
            }
            // Events are stored before the read marking below, so setEventsRead also covers the
            // ones just fetched.
            dataStore.storeModels(eventPairsToStore)
            // A forced refresh marks every refreshed circle as read in the DataStore and saves a
            // last-read id for each of the six notification categories.
            if (markEventsRead) {
                val readCircleIds = this.circleIds
                dataStore.setEventsRead(readCircleIds)
                net.zalmevex.android.persistance.NotificationDataHelper.saveLastReadChatEventId(readCircleIds, context)
                net.zalmevex.android.persistance.NotificationDataHelper.saveLastReadAlertEventId(readCircleIds, context)
                net.zalmevex.android.persistance.NotificationDataHelper.saveLastReadZoneactionEventId(readCircleIds, context)
                net.zalmevex.android.persistance.NotificationDataHelper.saveLastReadRequestEventId(readCircleIds, context)
                net.zalmevex.android.persistance.NotificationDataHelper.saveLastReadNoticeEventId(readCircleIds, context)
                net.zalmevex.android.persistance.NotificationDataHelper.saveLastReadUserEventId(readCircleIds, context)
            }
            val eventModelsToStore = java.util.ArrayList<Pair<IBaseModel, Int>>()
            val eventSizePairsToStore = java.util.ArrayList<Pair<IBaseModel, Int>>()
            // Its keys are taken from circleInfo, so the lookup with !! further down always finds
            // a list for the circle being processed.
            val locationPublishers = HashMap<String, java.util.ArrayList<String>>() // per circleId map of publishers
            for (key in circleInfo.keys) {
                locationPublishers.put(key, java.util.ArrayList<String>())
            }
            // Collects circles whose event query reported a deprecated state. Unless a full query
            // is running, these become the circles whose users are refetched.
            val circlesWithDeprecatedState = java.util.ArrayList<String>()

            // for each circle that responded, check response events, determine action based on event type
            for (entry in circleInfo.entries) {
                val circleId: String = entry.key
                val queryEventsResult: Familonet.QueryEventsResult = entry.value.second
                var onAlertEventStored = false
                if (queryEventsResult.deprecatedState) {
                    circlesWithDeprecatedState.add(circleId)
                }
                val processedEventsInCircle = java.util.ArrayList<String>()
                run {
                    // Events are walked from the end of the list to the start. Together with
                    // processedEventsInCircle, this means that for non-zone models only the
                    // occurrence nearest the end is queued for most event types.
                    var i = queryEventsResult.events.size - 1
                    while (i >= 0) {
                        val event: EventModel = queryEventsResult.events.get(i)
                        // could be null if it could not be retrieved
                        val eventDate: Any? = event.getAssociatedModel(dataStore)
                        if (eventDate != null) {
                            val eventType: EventModel.Type? = event.type
                            // Created or updated zones are queued for saving and deleted zones for
                            // deletion. Both cases mark the circle as having changed zones, which
                            // adds it to zoneCircleIds later.
                            if (eventDate is ZoneModel) {
                                if ((EventModel.Type.ZONE_CREATED == eventType || EventModel.Type.ZONE_UPDATED == eventType) && (!TextUtils.equals(currentUserId, eventDate.id()) && !processedEventsInCircle.contains(eventDate.id()))) {
                                    entry.value.first.changedZones.add(eventDate.id())
                                    preloadResultUserIds.add(eventDate)
                                } else if (EventModel.Type.ZONE_DELETED == eventType && (!TextUtils.equals(currentUserId, eventDate.id()) && !processedEventsInCircle.contains(eventDate.id()))) {
                                    entry.value.first.changedZones.add(eventDate.id())
                                    preloadResultUserIdsToDelete.add(eventDate.id())
                                }
                            } else {
                                // Anything that is not a zone must implement IBaseModel here.
                                // Another type would throw a ClassCastException.
                                val baseModel = eventDate as IBaseModel
                                when (eventType) {
                                    EventModel.Type.CIRCLE_UPDATED -> {
                                        if (!TextUtils.equals(currentUserId, baseModel.id) && !processedEventsInCircle.contains(baseModel.id)) {
                                            eventModelsToStore.add(Pair<IBaseModel, Int>(baseModel, 0))
                                        }
                                    }
                                    // A joined model is stored and its id is added to
                                    // circlesToIgnore. If the current user is the one who joined,
                                    // the event's circle is marked read across all six categories,
                                    // whether or not the id was already processed.
                                    EventModel.Type.CIRCLE_JOINED -> {
                                        if (!processedEventsInCircle.contains(baseModel.id)) {
                                            eventModelsToStore.add(Pair<IBaseModel, Int>(baseModel, 0))
                                            entry.value.first.circlesToIgnore.add(baseModel.id)
                                        }
                                        if (TextUtils.equals(currentUserId, baseModel.id)) {
                                            val circleIds = arrayOf<String?>(event.circle)
                                            dataStore.setEventsRead(circleIds)
                                            net.zalmevex.android.persistance.NotificationDataHelper.saveLastReadChatEventId(circleIds, context)
                                            net.zalmevex.android.persistance.NotificationDataHelper.saveLastReadAlertEventId(circleIds, context)
                                            net.zalmevex.android.persistance.NotificationDataHelper.saveLastReadZoneactionEventId(circleIds, context)
                                            net.zalmevex.android.persistance.NotificationDataHelper.saveLastReadRequestEventId(circleIds, context)
                                            net.zalmevex.android.persistance.NotificationDataHelper.saveLastReadNoticeEventId(circleIds, context)
                                            net.zalmevex.android.persistance.NotificationDataHelper.saveLastReadUserEventId(circleIds, context)
                                        }
                                    }
                                    EventModel.Type.CIRCLE_LEFT, EventModel.Type.USER_UPDATED -> {
                                        // When the current user left this circle, the circle is
                                        // deleted through the zone repository and removed from the
                                        // current user. Its id is queued for deletion, and
                                        // KickedOutOfGroup is dispatched. For anyone else, the
                                        // updated model is stored instead.
                                        if (eventType == EventModel.Type.CIRCLE_LEFT && currentUserId == baseModel.id) {
                                            // the current user was removed from this circle
                                            val zoneRepository = apiProvider.zoneRepository()
                                            val removedCircleIds = listOf(circleId)
                                            zoneRepository.deleteCircles(removedCircleIds)
                                            dataStore.currentUser.removeCircle(circleId, dataStore, circleRemovalProvider.get() as livelocation.HttpsLiveLocationHandler)
                                            entry.value.first.circlesToDelete.add(circleId)
                                            apiProvider.analytics.groupLogger.log("Kicked out of group")
                                            eventBus.dispatcher.dispatch(KickedOutOfGroup(java.util.Collections.singletonList(circleId)))
                                        } else {
                                            if (!processedEventsInCircle.contains(baseModel.id)) {
                                                eventModelsToStore.add(Pair<IBaseModel, Int>(baseModel, 0))
                                                entry.value.first.circlesToIgnore.add(baseModel.id)
                                            }
                                        }
                                    }
                                    // A deleted member's id goes into circlesToDelete, and the
                                    // stored model with that id is removed after circles are
                                    // synced.
                                    EventModel.Type.USER_DELETED -> {
                                        if (!TextUtils.equals(currentUserId, baseModel.id) && !processedEventsInCircle.contains(baseModel.id)) {
                                            entry.value.first.circlesToIgnore.add(baseModel.id)
                                            entry.value.first.circlesToDelete.add(baseModel.id)
                                        }
                                    }
                                    // Requests are queued only when request dialogs are on and
                                    // another member published them. Any queued request sets the
                                    // result's second argument to true.
                                    EventModel.Type.REQUEST_CREATED -> {
                                        if (requestNotifications && !TextUtils.equals(currentUserId, event.publisher) && !processedEventsInCircle.contains(baseModel.id)) {
                                            entry.value.first.requests.add(baseModel.id)
                                        }
                                    }
                                    EventModel.Type.ALERT_CREATED -> {
                                        // For the current user's own alerts, only the first one
                                        // met, which is the one nearest the list's end, is saved
                                        // under the per-circle "key_last_alert_id_" setting.
                                        if (TextUtils.equals(currentUserId, event.publisher)) {
                                            if (!onAlertEventStored) {
                                                val lastReadAlertSettingName: String = "key_last_alert_id_" + circleId
                                                dataStore.saveSetting(lastReadAlertSettingName, baseModel.id)
                                                onAlertEventStored = true
                                            }
                                        } else {
                                            if (alertNotifications) {
                                                entry.value.first.alerts
                                                        .add(Alert(circleId, event.publisher))
                                            }
                                        }
                                    }
                                    else -> {
                                    }
                                }
                                // Runs for every non-zone model after the type switch. The first
                                // sight of an id marks it processed. A location is then stored and
                                // saved as an event and latest location only for a publisher not
                                // yet seen in this circle. Example: publisher P with locations L1
                                // then L2 keeps only L2, because the walk runs backwards.
                                if (!processedEventsInCircle.contains(baseModel.id)) {
                                    processedEventsInCircle.add(baseModel.id)
                                    val userIdList: java.util.ArrayList<String>? = locationPublishers.get(circleId)
                                    if (!userIdList!!.contains(event.publisher) && baseModel is LocationModel) {
                                        eventModelsToStore.add(Pair<IBaseModel, Int>(baseModel, 0))
                                        LocationHelper.saveLocationEvent(dataStore, baseModel, circleId, "location_event")
                                        LocationHelper.saveLatestLocation(dataStore, baseModel, circleId)
                                        userIdList.add(event.publisher)
                                    }
                                }
                            }
                        }
                        i--
                    }
                }
            }
            // All models collected across circles are stored in one batch after the loop, not per
            // circle.
            dataStore.storeModels(eventModelsToStore)
            dataStore.storeModels(eventSizePairsToStore)
            // Each zone is converted with toZoneDto, and a null conversion throws here.
            for (zone: ZoneModel in preloadResultUserIds) {
                zoneSyncer.saveZone(zone.toZoneDto()!!)
            }
            zoneSyncer.deleteZones(preloadResultUserIdsToDelete)
            // From here, circleIds means the circles to refetch users and zones for. That is the
            // deprecated-state circles, or every user circle on a full query.
            this.circleIds = circlesWithDeprecatedState.toTypedArray<String>()
            if (needFullCircleQuery) {
                this.circleIds = currentUser.circles
            }
            val circlesForUser = java.util.Arrays.asList(*currentUser.circles)
            // fetch circles that have to be loaded
            val preloadResultCircles: List<CircleModel>
            // Missing circles are fetched with one blocking call. An empty list skips the network
            // entirely.
            if (missingCircleIds != null && !missingCircleIds.isEmpty()) {
                val circleApi = apiProvider.circleApi()
                val missingCircleIdList = Arrays.asList(*missingCircleIds)
                preloadResultCircles = runBlocking { circleApi.fetchCircles(missingCircleIdList) }
            } else {
                preloadResultCircles = java.util.ArrayList()
            }
            // updates datastore with new circle data
            val circlesToStore = java.util.ArrayList<Pair<IBaseModel, Int>>()
            for (preloadResultCircle: CircleModel in preloadResultCircles) {
                circlesToStore.add(Pair<IBaseModel, Int>(preloadResultCircle, 0))
            }
            dataStore.storeModels(circlesToStore)
            // Any stored circle the current user no longer belongs to is deleted, including ones
            // not in this refresh.
            for (model in dataStore.circleList) {
                if (!circlesForUser.contains(model.id)) {
                    dataStore.deleteModel(model)
                }
            }

            // delete the stored models whose ids were collected for deletion
            for (entry in circleInfo.entries) {
                // These ids can be member ids from USER_DELETED events, or the circle id from the
                // current user leaving a circle.
                for (circle in entry.value.first.circlesToDelete) {
                    dataStore.deleteModel(circle)
                }
            }
            // fetch the users of the requested circles
            val users = java.util.ArrayList<Pair<IBaseModel, Int>>()
            val preloadResultUserIdsFromCircle = java.util.ArrayList<String>()
            val preloadResultUsers: List<UserModel>
            // With no circles left, no users are fetched, and the stale-user cleanup below finds
            // nothing to delete.
            if (this.circleIds != null && !this.circleIds!!.isEmpty()) {
                val circleApi = apiProvider.circleApi()
                val userCircleIds = Arrays.asList(*this.circleIds!!)
                preloadResultUsers = runBlocking { circleApi.fetchUsers(userCircleIds) }
            } else {
                preloadResultUsers = java.util.ArrayList<UserModel>()
            }
            for (response in preloadResultUsers) {
                users.add(Pair<IBaseModel, Int>(response, 0))
                for (circleI in response.circles.indices) {
                    val circleId = response.circles[circleI]
                    if (!preloadResultUserIdsFromCircle.contains(circleId)) {
                        preloadResultUserIdsFromCircle.add(circleId)
                    }
                }
            }
            dataStore.storeModels(users)
            // Groups every stored user by each circle they belong to. A user in two circles
            // appears in both lists.
            val modelIdsMap = HashMap<String, ArrayList<UserModel>>()
            for (user in dataStore.users) {
                for (circleI in user.circles.indices) {
                    if (!modelIdsMap.containsKey(user.circles[circleI])) {
                        modelIdsMap.put(user.circles[circleI], ArrayList<UserModel>())
                    }
                    modelIdsMap.get(user.circles[circleI])!!.add(user)
                }
            }
            // A stored user in a refreshed circle who is missing from the fetched list is deleted.
            // This relies on UserModel equality in contains. Example: circle c storing [u1, u2]
            // with fetched [u1] deletes u2.
            val idsToDelete = java.util.ArrayList<UserModel>()
            if (this.circleIds != null) {
                for (circleIdI in this.circleIds!!.indices) {
                    val modelsInCircle = modelIdsMap.get(this.circleIds!![circleIdI])
                    if (modelsInCircle != null && !modelsInCircle.isEmpty()) {
                        for (user in modelsInCircle) {
                            if (!preloadResultUsers.contains(user)) {
                                idsToDelete.add(user)
                            }
                        }
                    }
                }
            }

            for (modelToDelete in idsToDelete) {
                dataStore.deleteModel(modelToDelete)
            }

            Logger2.debug(" queryZones ");

            val circlesForZones = java.util.ArrayList<String>()

            Logger2.debug(" queryZones ActiveGroupId = ${dataStore.activeGroupId}");

            // If the refresh left no circles, the active group is used again so that zones are
            // still queried.
            if ((this.circleIds == null || this.circleIds!!.isEmpty()) && !TextUtils.isEmpty(dataStore.activeGroupId)) {
                this.circleIds = arrayOf<String>(dataStore.activeGroupId)
            }

            // Only the circle id of each returned zone is collected. A circle with several zones
            // is added once per zone, and the zones themselves are not stored here.
            if (this.circleIds != null && !this.circleIds!!.isEmpty()) {
                val api = apiProvider.zoneApiLazy.value
                val zoneCircleIdList = Arrays.asList(*this.circleIds!!)
                val zones: List<SharedZoneModel>?
                zones = runBlocking { api.fetchZones(zoneCircleIdList) }
                if (zones != null) {
                    for (zone: SharedZoneModel in zones) {
                        circlesForZones.add(zone.circleId)
                    }
                }
            }
            Logger2.debug(" queryZones circlesForZones = ${circlesForZones.size}");

            zoneCircleIds = circlesForZones

            var deprecated: Boolean = false
            var eventForAlert: Alert? = null
            // Merges the per-circle queues into the result. eventMap gets every queried circle's
            // events, and any circle with a request sets deprecated. eventForAlert keeps the first
            // alert of the last circle with alerts, in the map's iteration order.
            for (entry in circleInfo.entries) {
                if (!entry.value.first.changedZones.isEmpty()) {
                    if (!zoneCircleIds.contains(entry.key)) {
                        zoneCircleIds.add(entry.key)
                    }
                }
                eventMap[entry.key] = entry.value.second.events
                if (!entry.value.first.requests.isEmpty()) deprecated = true
                if (!entry.value.first.alerts.isEmpty()) eventForAlert = entry.value.first.alerts[0]
            }
            // In mode 2, if at least one circle was originally requested, the status of the
            // snapshot ids is fetched. Its consistencies are saved, and its tracked locations are
            // saved as latest locations keyed by user id.
            if (mode == 2 && requestedCircleCount != 0) {
                val statusApi = apiProvider.statusApi()
                val statusCircleIds = Arrays.asList(*requestedCircleIds)
                val statusResponse: StatusResponse? = runBlocking { statusApi.fetchStatus(statusCircleIds) }
                if (statusResponse != null) {
                    for (consistencyResponse in statusResponse.consistencies().entries) {
                        for (consistencyModelResponse: ConsistencyModelResponse in consistencyResponse.value) {
                            val consistencyRepository = consistencyProvider.get()
                            val consistency: ConsistencyModel = toConsistencyModel(consistencyModelResponse)
                            consistencyRepository.saveConsistency(consistency)
                        }
                    }
                    for (locationsResponse in statusResponse.trackings().entries) {
                        val userId: String = locationsResponse.key
                        for (locationModelResponse: LocationModelResponse in locationsResponse.value) {
                            val location: LocationModel = toLocationModel(locationModelResponse)
                            LocationHelper.saveLatestLocation(dataStore, location, userId)
                        }
                    }
                }
            }
            // The flag is cleared only on this path, so a refresh that ends without a user leaves
            // any flag set earlier in place.
            val cachedPreferences: Unit = net.zalmevex.android.persistance.FamilonetPreferences.getSharedPreferences(context).edit().putBoolean("deprecated_state", false).apply()
            result = RefreshResult(eventMap, deprecated, eventForAlert)
        } else {
            // The preloaded user is null or has an empty id, so no circle data is touched.
            Logger2.tag("RefreshAccountService").info("Account is null, canceling Refresh")
            result = RefreshResult(eventMap, false, null)
        }
        // The events are handed to a PostedRunnable with code 15 and this instance, queued on the
        // main looper rather than run inline, for both the success and no-user paths.
        Handler(context.mainLooper).post(PostedRunnable(15, this, result.eventsByCircle))
        return result
    }
}
