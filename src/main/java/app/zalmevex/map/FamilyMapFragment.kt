/*
 * Drives a family map screen: a child GroupMapFragment shows a Google map, and a sliding drawer
 * below it holds cards for members and zones. A data load starts in onActivityCreated on the io
 * scheduler. Its error path marks the fragment ready, so whichever of that path and onMapReady
 * runs second places the initial camera. Tapping a member card centres the map on that member and
 * re-renders the drawer with that member's card; for members in "anytime" tracking mode it also
 * asks the live binding for a new location, showing a loader on the card meanwhile. Shared state
 * lives in maps keyed by user id (map items, card views, live requests), several of them guarded
 * by synchronized blocks, and onStop disposes every live and load subscription.
 */
package app.zalmevex.map

import analytics2.AnalyticsDispatcher
import analytics2.Event
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.Rect
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.text.TextUtils
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.wrapper.TaggedWrapper
import app.core2.CameraFactory
import app.notifications.AvatarClickListener
import app.places.ItemClickListener
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import app.support.CommonUtils
import common.MemberMarkerUpdate
import comparators.ZoneGroupComparator
import compat.ColorCompat
import io.reactivex.Completable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.observers.CallbackCompletableObserver
import io.reactivex.internal.observers.ConsumerSingleObserver
import country.chooser.Country
import errors.ErrorDialogs
import app.callbacks.CallbackDispatcher
import formatting.TitleFormatter
import location.GeocodeQueue
import images.ImageLoader
import lanmeren.ContactsPermissionPresenter
import app.di3.LazyScopedProvider
import listeners.ClickListener
import livelocation.HttpsLiveLocationHandler
import livelocation.LocationRequester
import livesource.LiveLocationSource
import app.core.util.AppHelpers as LocationLookup
import app.logging.Logger2
import app.map.MapReadyAction
import mapcallbacks.ActionHolderB
import mapcallbacks.CameraUpdate
import mapitems.MapItem
import zalmevex.map.MemberPickerDialog
import zalmevex.map.UserZoneItem
import app.starttracking.ui.MapReadyCallback
import maptarget.CachedTarget
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.R
import net.zalmevex.android.activities.GroupActivity
import net.zalmevex.android.activities.SimpleMapActivity
import net.zalmevex.android.feature.starttracking.LanmeRenView
import net.zalmevex.android.feature.starttracking.contacts.PhoneContactsPickerActivity
import net.zalmevex.android.model.LocationModel
import net.zalmevex.android.model.QueuedTrackingModel
import net.zalmevex.android.model.UserModel
import net.zalmevex.android.model.ZoneModel
import net.zalmevex.android.persistance.FamilonetPreferences
import net.zalmevex.android.persistance.PreferencesNew
import net.zalmevex.android.persistance.consistency.ConsistencyHelper
import net.zalmevex.android.ui.map.MapCardsSlidingDrawer
import net.zalmevex.android.ui.member.TrackingModeIndicator
import net.zalmevex.android.ui.widget.RelativeTimeTextView
import permissions.PermissionHelper
import permissions.PermissionUtils
import rxutils.RxUtils
import service.ServiceStarter
import app.di.SettingsProvider
import app.share.model.SharedZoneModel
import strings.StringUtils
import tasks.DelayedNavigationTask
import analytics.AnalyticsUtils
import viewutils.ViewUtils
import app.circle.model.ZoneRepository
import zoneutils.ZoneUtils
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Its GroupMapListener overrides, onMapReady and onLocation, take the GoogleMap and device
 * locations; the map fragment holds this page only through the WeakReference set in
 * onActivityCreated.
 */
class FamilyMapFragment : BaseFragment(), GroupMapListener {
    @JvmField
    var geocodeQueue: GeocodeQueue? = null
    @JvmField
    var avatarLoader: ImageLoader? = null
    @JvmField
    var eventTracker: ZoneRepository? = null
    @JvmField
    var settingsProvider: SettingsProvider? = null
    @JvmField
    var ioScheduler: Scheduler? = null
    @JvmField
    var liveLocationHandler: HttpsLiveLocationHandler? = null
    @JvmField
    var analyticsLogger: AnalyticsDispatcher? = null
    @JvmField
    var preferencesNew: PreferencesNew? = null

    /**
     * Shared by both the own-location button and the move-to-member button in onCreateView.
     */
    @JvmField
    val myLocationClickListener = ClickListener(this, 2)

    /**
     * Handed to the map fragment as its styleProvider in onActivityCreated.
     */
    @JvmField
    val mapReadyCallback = CameraUpdate(this)

    /**
     * Null until onMapReady; moveCameraToTarget and animateCameraTo dereference it with !!, and
     * onLocation refreshes markers only once it is set.
     */
    @JvmField
    var googleMap: GoogleMap? = null
    @JvmField
    val cameraIdleListener = ProfileCallback(this, 5)
    /**
     * While true, onMapReady only flags the map fragment instead of moving the camera; the first
     * onLocation call clears it.
     */
    @JvmField
    var isMapPendingRestore = false
    @JvmField
    val measureListener = ActionHolderB(this, 21)
    /**
     * Copied into the map fragment in onActivityCreated, so later changes to this value do not
     * reach it.
     */
    @JvmField
    var showMyLocation = false
    lateinit var myLocationButton: ImageButton
    lateinit var feedbackIndicator: ImageView
    /**
     * Found by tag or created in onActivityCreated; most camera and padding work goes through its
     * getMapAsync.
     */
    @JvmField
    var mapFragment: GroupMapFragment? = null

    @JvmField
    var eventTrackerPlaceholderId: String? = null
    /**
     * Pixel size from R.dimen.cardcollapsed_offset, used for the own-location button's right and
     * bottom margins in setCardsOffset.
     */
    @JvmField
    var cardsMarginBottom: Int = 0

    /**
     * When set, moveCameraToTarget zooms to its position instead of fitting members, and
     * updateMemberMarkers marks it inactive once a member location with the same id is drawn.
     */
    @JvmField
    var cachedTarget: CachedTarget? = null

    /**
     * Holds the data-load and permission-result subscriptions; onStop clears it, which disposes a
     * load still running.
     */
    @JvmField
    val loadDisposables = CompositeDisposable()

    /**
     * While null, requestLiveLocation cannot ask for a location and instead tears down and
     * resubscribes through subscribeLocations; unsubscribeLocations nulls it.
     */
    @JvmField
    var liveTrackingBinding: LocationRequester? = null
    /**
     * Member id to the tracker created by that member's first non-forced live request; an id
     * already present gets no second tracker until unsubscribeLocations empties the map. Access is
     * synchronized on the map itself.
     */
    @JvmField
    val liveRequestedMembers = HashMap<String?, NearbyUserTracker?>()

    @JvmField
    var activeGroupId: String? = null
    /**
     * Set once the load ends (onLoadError sets it even on failure); together with isMapReady it
     * decides when the initial camera move may run.
     */
    @JvmField
    var isFragmentReady = false
    @JvmField
    var isMapReady = false

    /**
     * A member who gets a live request as soon as the camera would be placed; moveCameraToTarget
     * and onMapReady both act on it.
     */
    @JvmField
    var pendingUser: UserModel? = null
    /**
     * Filled lazily from dataStore in onLocation; onMemberCardClicked compares against it to tell
     * the own card from others.
     */
    @JvmField
    var currentUser: UserModel? = null
    @JvmField
    var isPendingUserHandled: Boolean = false

    @JvmField
    var mapActivity: SimpleMapActivity? = null

    /**
     * Id of the last member whose live request found no liveTrackingBinding.
     */
    @JvmField
    var lastFailedUserId: String? = null

    /**
     * Map item per id; onLocation replaces the own user's item with each new location, and card
     * binding and rendering read it under its own lock.
     */
    @JvmField
    val locationsByUserId = HashMap<String?, MapItem?>()
    /**
     * Each zone paired with the logged-in members whose latest location lies inside it, built by
     * groupMembersByZone; a zone with an empty list gets an empty-zone card.
     */
    @JvmField
    val zoneGroups = ArrayList<Pair<ZoneModel, List<UserModel>>>()
    /**
     * Rebuilt by refreshLoggedInUsers. A count of exactly one makes the initial camera zoom to the
     * user instead of fitting bounds, and a count below two shows the invite view.
     */
    @JvmField
    val loggedInUsers = ArrayList<UserModel>()

    /**
     * Pixel height of map left visible above the drawer, computed by renderCards or
     * renderSingleMember and passed to CenterOnLocationCallback when centring.
     */
    @JvmField
    var drawerOffset = 0
    /**
     * Created on the thread running onCreateView, so it posts to that thread's looper.
     */
    @JvmField
    var uiHandler: Handler? = null
    @JvmField
    var cardsDrawer: MapCardsSlidingDrawer? = null

    /**
     * Saved in onCreateView; every card and divider is inflated through it, so no card can be
     * built before the view exists.
     */
    @JvmField
    var inflater: LayoutInflater? = null
    @JvmField
    var isInitialCameraSet: Boolean = false
    /**
     * Fitted by the initial camera whenever the logged-in count is not one; a null value makes
     * moveCameraToTarget throw inside its try, leaving the camera flags unset.
     */
    @JvmField
    var cardsBounds: LatLngBounds? = null

    /**
     * Every card view now in the drawer for a user id, several when a member sits in more than one
     * zone. It is cleared and rebuilt on each render, so setMemberCardsEnabled and
     * refreshMemberCards reach only the current views.
     */
    @JvmField
    val userViewsById = HashMap<String?, MutableList<View?>>()

    /**
     * Members whose live request was sent; bindLiveTrackingClick reads it to restore the loader
     * when a card is rebuilt, and unsubscribeLocations clears it.
     */
    @JvmField
    val liveActiveUsers = HashMap<String?, Boolean>()
    /**
     * True from startLocationLoading until the load ends, so reloadLocationsIfNeeded and
     * onActivityCreated do not start a second load.
     */
    @JvmField
    val isSubscribing = AtomicBoolean(false)
    @JvmField
    val isLocationLoading = AtomicBoolean(false)
    @JvmField
    val isAnimating = AtomicBoolean(false)
    /**
     * Set when subscribeLocations ran before liveLocationHandler was injected; onAttach then runs
     * the subscription once the handler is available.
     */
    @JvmField
    var isLiveHandlerMissing = false
    @JvmField
    var lastLocationTime: Long = 0L
    @JvmField
    var lastNotifiedUserId: String? = null
    @JvmField
    var lastGroupId: String? = null
    /** A member whose card the page opens once its items are loaded (kept until then). */
    @JvmField
    var pendingUserId: String? = null
    @JvmField
    var liveRequestedUserId: String? = null
    /**
     * Read from SystemClock.elapsedRealtime, which counts from boot and is not moved by wall-clock
     * changes.
     */
    @JvmField
    var liveRequestTime: Long = 0L
    /**
     * Set only when a moveCameraToTarget call reaches its end without throwing; onLoadError checks
     * it so the camera is not placed twice.
     */
    @JvmField
    var isCameraPositioned: Boolean = false
    @JvmField
    var isRestored = false
    @JvmField
    var contactsHelper: ContactsPermissionPresenter? = null
    /**
     * Arms a one-time camera zoom to the own location; set when onLocation finds no items loaded,
     * cleared after that zoom.
     */
    @JvmField
    var isFirstLocationSent = false
    /**
     * Counts every member location drawn by updateMemberMarkers across calls; this class never
     * resets it.
     */
    @JvmField
    var locationUpdateCount = 0
    @JvmField
    var bottomSheet: MemberPickerDialog? = null
    /**
     * Header flags: a header replaces the trailing divider at most once per render and only while
     * isHeaderAllowed is true; both render methods reset all three first.
     */
    @JvmField
    var hasInflatedZoneHeader = false
    @JvmField
    var isHeaderAllowed = true
    @JvmField
    var hasInflatedSelfHeader = false
    /**
     * When true, a result for request code 4859 is also reported to analytics as granted or
     * not_granted.
     */
    @JvmField
    var isWaitingForLocationPermission = false
    /**
     * Live-location subscriptions from subscribeLocations and onAttach; cleared by
     * unsubscribeLocations and by a live request that finds no binding.
     */
    @JvmField
    val liveDisposables = CompositeDisposable()
    /** The members' location requests (ProfileClickListener's API calls), released with liveDisposables. */
    @JvmField
    val disposables3 = Ta.b_2()
    @JvmField
    var isInitialDrawerShown = true
    /**
     * Members already given a card under a zone during the current render, so a later plain member
     * item for them is skipped.
     */
    @JvmField
    val renderedUserIds = ArrayList<String?>()

    /**
     * For every logged-in member whose latest location in the active group has coordinates, posts
     * a MemberMarkerUpdate to the UI thread. All posted runnables get the same bounds list, which
     * this loop keeps appending to. A cached camera target whose location id matches is marked
     * inactive first. Returns at once when detached or without an activity.
     */
    fun updateMemberMarkers() {
        val activity = activity
        if (isDetached || activity == null) return

        val bounds = ArrayList<LatLng>()

        for (user in dataStore.users) {
            val location = LocationLookup.findLatestLocation(dataStore, activeGroupId, user)
            if (location != null && location.hasCoordinates() && user.isLoggedIn && !isDetached) {
                locationUpdateCount++
                val cachedModel = cachedTarget
                if (cachedModel != null && (cachedModel.model as LocationModel).id.equals(location.id)) {
                    cachedModel.isActive = false
                }

                bounds.add(LatLng(location.latitude, location.longitude))

                activity.runOnUiThread(
                    MemberMarkerUpdate(this, user, location, bounds, 4)
                )
            }
        }
    }

    /**
     * Rebuilds the list under its own lock, keeping only logged-in members in dataStore order.
     */
    fun refreshLoggedInUsers() {
        synchronized(loggedInUsers) {
            loggedInUsers.clear()
            for (user in dataStore.users) {
                if (!user.isLoggedIn) {
                    continue
                }
                loggedInUsers.add(user)
            }
        }
    }

    /**
     * Inflates one member card followed by a divider into the drawer, registers it in
     * userViewsById, and binds its data and buttons. The own user without any location permission
     * gets the unavailable layout and the collapsed members-card height; every other member gets
     * the normal layout and general height. Detached or removing state, a null user, or no context
     * does nothing.
     */
    fun addMemberCard(
        userModel: UserModel?,
        drawer: ViewGroup
    ) {
        val context = context
        if (isDetached || isRemoving || userModel == null || context == null) {
            return
        }

        val resources = context.resources
        if (!hasInflatedSelfHeader && isHeaderAllowed) {
            // The header takes the place of the last child, which is the divider left after the
            // previous card.
            val inflated = inflater!!.inflate(R.layout.viewitem_map_self_header, null)
            drawer.removeView(drawer.getChildAt(drawer.childCount - 1))
            drawer.addView(inflated)
            hasInflatedSelfHeader = true
        }

        val layoutResId = if (!PermissionUtils.hasAnyLocationPermission(context) && dataStore.userId == userModel.id) {
            R.layout.viewitem_map_member_unavaible
        } else {
            R.layout.viewitem_map_member
        }

        val card = inflater!!.inflate(layoutResId, null)

        val memberId = userModel.id
        // Registered before bindCardButtons runs, so the live-state update made during binding
        // reaches this card.
        val views = userViewsById.getOrPut(memberId) { ArrayList() }
        views.add(card)

        // bindCardButtons reads the user id back from this tag.
        card.tag = userModel.id

        val cardHeightRes = if (!PermissionUtils.hasAnyLocationPermission(context) && dataStore.userId == userModel.id) {
            R.dimen.memberscard_height_collapsed
        } else {
            R.dimen.generalcards_height_collapsed
        }
        val cardHeight = resources.getDimensionPixelSize(cardHeightRes)
        card.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cardHeight)
        bindMemberCard(card, userModel)
        drawer.addView(card)

        val dividerView = inflater!!.inflate(R.layout.view_divider_horizontal_avatar_place, null)
        drawer.addView(dividerView)

        bindCardButtons(card)
    }

    /**
     * Returns the member count of the group whose zone id matches, or 0 when the zone has no
     * group; renderCards treats 0 as an empty zone.
     */
    fun countZoneMembers(zone: ZoneModel): Int {
        synchronized(zoneGroups) {
            for (group in zoneGroups) {
                if (zone.id().equals(group.first.id())) {
                    return group.second.size
                }
            }
            return 0
        }
    }

    /**
     * DataLoadRunnable(this, 1) runs on ioScheduler, and the outcome is delivered on
     * mainScheduler. CallbackCompletableObserver takes the error consumer first and the completion
     * action second, so ProfileCallback(this, 1) handles failure and DataLoadRunnable(this, 2)
     * handles success. isSubscribing is raised before subscribing, so a second caller sees the
     * load as running.
     */
    fun startLocationLoading() {
        isSubscribing.set(true)

        val task = Completable.fromAction(DataLoadRunnable(this, 1))
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
        val observer = CallbackCompletableObserver(
            ProfileCallback(this, 1),
            DataLoadRunnable(this, 2)
        )
        task.subscribe(observer)
        loadDisposables.add(observer)
    }

    /**
     * Clears isSubscribing so reloadLocationsIfNeeded can retry. Still marks the fragment ready,
     * so the map is requested and the camera placed even without data.
     */
    fun onLoadError(throwable: Throwable?) {
        isSubscribing.set(false)
        if (throwable != null) {
            Logger2.warn(throwable)
        }

        isFragmentReady = true
        val map = mapFragment
        if (map != null) {
            map.getMapAsync(map)
        }

        // Places the camera here only if onMapReady already ran; otherwise onMapReady does it when
        // the map arrives.
        if (!isCameraPositioned && isFragmentReady && isMapReady) {
            moveCameraToTarget()
        }
    }

    /**
     * Drops all live-location state in one pass: active flags, liveDisposables, disposables3, the
     * binding, the map fragment's subscriptions, and liveRequestedMembers under its lock.
     */
    fun unsubscribeLocations(context: Context?) {
        liveActiveUsers.clear()

        val tag = "Live"
        Logger2.tag(tag).info(
            "unsubscribeLocations because %s in %s",
            "Map tab deselected",
            hashCode()
        )

        liveDisposables.clear()
        disposables3.f()
        liveTrackingBinding = null

        val map = mapFragment
        if (map != null) {
            map.disposables.clear()
        }

        synchronized(liveRequestedMembers) { liveRequestedMembers.clear() }
    }

    /**
     * Renders the drawer with only the card of the member owning the shared location, then centres
     * on that location above the drawer. The render runs under locationsByUserId's lock, and the
     * offset it returns goes to CenterOnLocationCallback.
     */
    fun onLocationSelected(location: SharedZoneModel) {
        val offset = synchronized(locationsByUserId) {
            drawerOffset = renderCards(Collections.singletonList(locationsByUserId[location.userId]))
            drawerOffset
        }
        val latLng = LatLng(location.latitude, location.longitude)
        mapFragment!!.getMapAsync(CenterOnLocationCallback(this, offset, latLng))
    }

    /**
     * Closes any open member picker, then centres on the member's latest location. The own user is
     * centred through MapReadyAction without re-rendering; anyone else gets a drawer with only
     * their card and is centred above it. A member without coordinates gets a single card and no
     * camera move. Last, another member in "anytime" mode for the active group gets a non-forced
     * live request.
     */
    fun onMemberCardClicked(user: UserModel?) {
        val modal = bottomSheet
        modal?.dismiss()

        if (user != null) {
            AnalyticsUtils.logEvent("member_card_clicked", null, analyticsLogger)

            val model = LocationLookup.findLatestLocationForUser(dataStore, user)
            if (model != null && model.hasCoordinates()) {
                val finalLatLng = LatLng(model.latitude, model.longitude)
                if (TextUtils.equals(user.id, currentUser?.id)) {
                    val map = mapFragment!!
                    map.getMapAsync(
                        MapReadyAction(map, finalLatLng, 1)
                    )
                } else {
                    drawerOffset = renderCards(Collections.singletonList(locationsByUserId[user.id]))
                    val offset = drawerOffset
                    mapFragment!!.getMapAsync(CenterOnLocationCallback(this, offset, finalLatLng))
                }
            } else {
                renderSingleMember(user)
            }

            val loggedUser = dataStore.currentUser
            if (loggedUser != null && !TextUtils.equals(loggedUser.id, user.id) &&
                "anytime" == user.getTrackingMode(activeGroupId)
            ) {
                requestLiveLocation(user, false)
            }
        }
    }

    /**
     * Starts a load only while attached and no load is running.
     */
    fun reloadLocationsIfNeeded() {
        if (isAdded && !isSubscribing.get()) {
            startLocationLoading()
        }
    }

    /**
     * Asks the live binding for a new location for one member, passing the member's latest known
     * measured time. A non-forced request records a tracker only if the member is absent and
     * stamps liveRequestedUserId and liveRequestTime; a forced one skips that bookkeeping. Either
     * way the member is marked live-active and its cards switch to the loading state. Returns the
     * new tracker, or null when forced, already recorded, or without a binding.
     */
    fun requestLiveLocation(user: UserModel, isForceUpdate: Boolean): NearbyUserTracker? {
        val binding = liveTrackingBinding
        if (binding != null) {
            var requestTracker: NearbyUserTracker? = null
            if (!isForceUpdate) {
                synchronized(liveRequestedMembers) {
                    if (!liveRequestedMembers.containsKey(user.id)) {
                        requestTracker = NearbyUserTracker(user, this)
                        Logger2.tag("FamilyMapFragment")
                            .info("adding member %s to liveRequestedMembers", user.id)
                        liveRequestedMembers[user.id] = requestTracker
                    }
                }
                liveRequestedUserId = user.id
                liveRequestTime = SystemClock.elapsedRealtime()
            }

            val model = LocationLookup.findLatestLocation(dataStore, activeGroupId, user)
            liveTrackingBinding!!.requestUpdate(user, dataStore.activeGroupId, model?.measuredOrDate)

            liveActiveUsers[user.id] = true
            setMemberCardsEnabled(user.id, true)
            return requestTracker
        }

        // Without a binding, clears live subscriptions and resubscribes through
        // subscribeLocations; this member's request is not repeated here.
        lastFailedUserId = user.id
        val context = activity
        Logger2.tag("Live").info(
            "unsubscribeLocations because %s in %s",
            "liveTrackingBinding == null",
            hashCode()
        )
        liveDisposables.clear()
        disposables3.f()
        liveTrackingBinding = null
        subscribeLocations(context, "liveTrackingBinding == null")
        return null
    }

    /**
     * Places the initial camera. A cached target comes first (zoom through CameraZoomCallback),
     * then a pending user (a live request instead of a move). Otherwise exactly one logged-in user
     * zooms to level 15 on the current user's latest location, and any other count fits
     * cardsBounds with twice the default padding. One user without coordinates moves nothing but
     * still sets the flags; an exception is logged and leaves both flags unset.
     */
    fun moveCameraToTarget() {
        try {
            val location = cachedTarget
            if (location == null) {
                val pending = pendingUser
                if (pending == null) {
                    if (loggedInUsers.size != 1) {
                        googleMap!!.moveCamera(
                            CameraFactory.newLatLngBounds(cardsBounds, resources.getDimensionPixelSize(R.dimen.default_padding) * 2)
                        )
                    } else {
                        val model = LocationLookup.findLatestLocation(dataStore, activeGroupId, currentUser)
                        if (model != null && model.hasCoordinates()) {
                            googleMap!!.moveCamera(CameraFactory.newLatLngZoom(LatLng(model.latitude, model.longitude), 15.0f))
                        }
                    }
                } else {
                    requestLiveLocation(pending, false)
                }
            } else {
                val latLng = location.latLng as LatLng
                mapFragment?.getMapAsync(CameraZoomCallback(1, latLng))
            }

            isInitialCameraSet = true
            isCameraPositioned = true
        } catch (error: Exception) {
            Logger2.warn(error)
        }
    }

    /**
     * Keeps the own-location button and the map content clear of the drawer. With useBottom, the
     * button sits cardsMarginBottom + 100 px from the bottom and the padding is zero. Otherwise it
     * is raised by offset plus cardsMarginBottom and the map gets offset as bottom padding, and a
     * negative offset changes nothing. Example: offset 400 and margin 24 give a 424 px margin and
     * 400 px padding.
     */
    fun setCardsOffset(offset: Int, useBottom: Boolean) {
        if (useBottom) {
            val params = myLocationButton.layoutParams as RelativeLayout.LayoutParams
            params.setMargins(0, 0, cardsMarginBottom, cardsMarginBottom + 100)

            val map = mapFragment
            if (map != null) {
                val padding = Rect(0, 0, 0, 0)
                map.padding = padding
                // The padding is stored on the map fragment, then applied to the GoogleMap once it
                // is ready.
                map.getMapAsync(MapReadyCallback(padding, 2))
            }
        } else if (offset >= 0) {
            val params = myLocationButton.layoutParams as RelativeLayout.LayoutParams
            params.setMargins(0, 0, cardsMarginBottom, offset + cardsMarginBottom)

            val map = mapFragment
            if (map != null) {
                val padding = Rect(0, 0, 0, offset)
                map.padding = padding
                map.getMapAsync(MapReadyCallback(padding, 2))
            }
        }
    }

    /**
     * Wires the clicks on one card from its tag: a user id on member cards, a zone id on zone
     * cards, where user is then null. Runs under locationsByUserId's lock, so the item cannot be
     * replaced while binding. The background is always bound; the avatar only when the item has a
     * zone; live tracking only when it has a user; send_mony when any user is known; navigate is
     * tinted and hidden without a latest location.
     */
    fun bindCardButtons(card: View) {
        synchronized(locationsByUserId) {
            val locationItem = locationsByUserId[card.tag as String?]
            val user = dataStore.getModel(card.tag as String?, UserModel::class.java)
            // Every item here is cast to UserZoneItem; a missing item stays null.
            val userZoneItem: UserZoneItem? = locationItem as UserZoneItem?
            val location = if (userZoneItem != null) {
                LocationLookup.findLatestLocationForUser(dataStore, userZoneItem.user)
            } else {
                null
            }

            card.findViewById<View>(R.id.card_background).setOnClickListener(
                ItemClickListener(this, user, locationItem, 1)
            )

            if (userZoneItem != null) {
                val avatarView = card.findViewById<View>(R.id.avatar_container)
                if (avatarView != null && userZoneItem.zone != null) {
                    avatarView.setOnClickListener(
                        AvatarClickListener(6, this, userZoneItem)
                    )
                }
                val zoneUser = userZoneItem.user
                if (zoneUser != null) {
                    bindLiveTrackingClick(card, zoneUser)
                }
            }

            val sendMoney = card.findViewById<View>(R.id.send_mony)
            if (sendMoney != null && (userZoneItem != null && userZoneItem.user != null || user != null)) {
                sendMoney.setOnClickListener(
                    ItemClickListener(this, userZoneItem, user, 2)
                )
            }

            val navigateView = card.findViewById<ImageView>(R.id.navigate)
            if (navigateView != null) {
                navigateView.setColorFilter(
                    ColorCompat.getColor(context, R.color.color_requested_navigate),
                    PorterDuff.Mode.SRC_IN
                )
                if (location == null) {
                    navigateView.visibility = View.GONE
                } else {
                    navigateView.setOnClickListener(
                        AvatarClickListener(7, this, location)
                    )
                }
            }

            val showMember = card.findViewById<Button>(R.id.showmember)
            if (showMember != null) {
                showMember.setOnClickListener(
                    ProfileClickListener(this, user, 0)
                )
            }
        }
    }

    /**
     * Switches a member's cards between idle and loading. True disables the live-tracking button,
     * hides the last-location time and shows the loader; false reverses this. The own user's cards
     * and cards without that button are left alone, and an unknown id or missing context does
     * nothing.
     */
    fun setMemberCardsEnabled(userId: String?, enabled: Boolean) {
        val viewsById = userViewsById
        if (viewsById == null || context == null) return

        val loggedUser = dataStore.currentUser
        val views = viewsById[userId] ?: return
        for (view in views) {
            var interactiveView: View? = null
            if (view != null) {
                interactiveView = view.findViewById(R.id.locationStartLiveTracking)
            }
            if (interactiveView != null &&
                (loggedUser == null || !TextUtils.equals(loggedUser.id, userId))
            ) {
                interactiveView.isEnabled = !enabled
                val liveView = interactiveView.findViewById<View>(R.id.lastLocation)
                liveView.visibility = if (enabled) View.INVISIBLE else View.VISIBLE
                val liveLoader = interactiveView.findViewById<View>(R.id.loader)
                liveLoader.visibility = if (enabled) View.VISIBLE else View.INVISIBLE
            }
        }
    }

    /**
     * Restores the loading state from liveActiveUsers, then binds the live button only when it and
     * a visible tracking container both exist. The own user's button gets
     * ClickActionListener(this, 0). Another member's button gets ProfileClickListener only in
     * "anytime" mode for the active group; other modes set no listener here.
     */
    fun bindLiveTrackingClick(card: View, user: UserModel) {
        val isEnabled = liveActiveUsers[user.id]
        if (isEnabled != null && isEnabled) {
            setMemberCardsEnabled(user.id, true)
        } else {
            setMemberCardsEnabled(user.id, false)
        }

        val liveButton = card.findViewById<View>(R.id.locationStartLiveTracking)
        val trackingContainer = card.findViewById<View>(R.id.trackingContainer)
        if (liveButton == null || trackingContainer == null || trackingContainer.visibility != View.VISIBLE) {
            return
        }

        val loggedUser = dataStore.currentUser
        if (loggedUser != null && loggedUser.id.equals(user.id)) {
            liveButton.setOnClickListener(
                ClickActionListener(this, 0)
            )
            return
        }

        if ("anytime" == user.getTrackingMode(activeGroupId)) {
            liveButton.setOnClickListener(
                ProfileClickListener(this, user, 1)
            )
        }
    }

    /** The cards for the given map items (a member card's tap: its own item); returns the drawer offset. */
    @Suppress("UNCHECKED_CAST")
    fun computeDrawerOffset(items: List<Any?>): Int = renderCards(items as List<MapItem?>)

    /**
     * Rebuilds the drawer from the given map items and returns the map height left visible above
     * it. Items are sorted with SortComparator(this, 0). A zone item yields an empty-zone card, or
     * a zone card followed by one card per member inside it. A plain member item yields a member
     * card unless that member already appeared under a zone in this render. The drawer is opened
     * first unless it is open, opening or being dragged.
     */
    fun renderCards(cards: List<MapItem?>): Int {
        isHeaderAllowed = false
        hasInflatedZoneHeader = false
        hasInflatedSelfHeader = false
        renderedUserIds.clear()

        val sortedItems = ArrayList(cards)
        Collections.sort(sortedItems, SortComparator(this, 0))
        // Old views are dropped before new cards are inflated, so live-state updates reach only
        // the cards now shown.
        userViewsById.clear()

        val drawer = cardsDrawer!!
        val isExpanded = drawer.opened || drawer.opening
        if (!isExpanded && !drawer.dragging) {
            setCardsExpanded(true, false)
        }

        val drawerContainer = cardsDrawer!!.scrollContainer
        // Same view as drawerContainer; both names are used below.
        val container = drawerContainer

        drawerContainer.removeAllViews()

        for (item in sortedItems) {
            if (item == null) continue

            // zone is set for zone entries and null for member entries.
            val locationItem = item as UserZoneItem
            val zone = locationItem.zone

            if (zone != null) {
                val memberCount = countZoneMembers(zone)
                if (memberCount == 0) {
                    if (!hasInflatedZoneHeader && isHeaderAllowed) {
                        val header = inflater!!.inflate(R.layout.viewitem_map_zone_header, null)
                        drawerContainer.removeView(drawerContainer.getChildAt(drawerContainer.childCount - 1))
                        drawerContainer.addView(header)
                        hasInflatedZoneHeader = true
                    }

                    val emptyZoneCard = inflater!!.inflate(R.layout.viewitem_map_zone_empty, null)
                    emptyZoneCard.tag = zone.id()
                    val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.generalcards_height_collapsed))
                    emptyZoneCard.layoutParams = params

                    bindZoneHeader(zone, emptyZoneCard)
                    drawerContainer.addView(emptyZoneCard)

                    val divider = inflater!!.inflate(R.layout.view_divider_horizontal_avatar_place, null)
                    container.addView(divider)

                    bindCardButtons(emptyZoneCard)
                } else {
                    val zoneCard = inflater!!.inflate(R.layout.viewitem_map_zone, null) as ViewGroup
                    zoneCard.tag = zone.id()
                    zoneCard.layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        resources.getDimensionPixelSize(R.dimen.zonecard_height_collapsed)
                    )

                    bindZoneHeader(zone, zoneCard)
                    bindCardButtons(zoneCard)
                    drawerContainer.addView(zoneCard)

                    var membersInZone: List<UserModel>? = null
                    synchronized(zoneGroups) {
                        for (group in zoneGroups) {
                            if (zone.id().equals(group.first.id())) {
                                membersInZone = group.second
                                break
                            }
                        }
                    }

                    val members = membersInZone ?: continue

                    for (member in members) {
                        val memberCard = inflater!!.inflate(R.layout.viewitem_map_zone_member, null)

                        userViewsById.getOrPut(member.id) { ArrayList() }.add(memberCard)
                        memberCard.tag = member.id
                        memberCard.layoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            resources.getDimensionPixelSize(R.dimen.generalcards_height_collapsed)
                        )

                        bindMemberCard(memberCard, member)
                        drawerContainer.addView(memberCard)

                        val dividerView = inflater!!.inflate(R.layout.view_divider_horizontal_avatar_place, null)
                        container.addView(dividerView)

                        bindCardButtons(memberCard)
                        // Stops a later member item for this user from drawing a second card; a
                        // member in two zones still gets a card under each.
                        if (!renderedUserIds.contains(member.id)) {
                            renderedUserIds.add(member.id)
                        }
                    }
                }
            } else {
                val user = locationItem.user
                if (user != null && !renderedUserIds.contains(user.id)) {
                    // Re-reads the user from dataStore, so the card shows the stored model rather
                    // than the one in the item.
                    val model = dataStore.getModel(
                        locationItem.user.id,
                        UserModel::class.java
                    )
                    addMemberCard(model, container)
                }
            }
        }

        // Remove last divider
        container.removeView(container.getChildAt(container.childCount - 1))
        // A measure spec of 0 is UNSPECIFIED with size 0, so the container reports the natural
        // height of all its cards.
        container.measure(0, 0)

        // The drawer may take at most half the view. Example: a 1600 px view with 500 px of cards
        // gives 1100; 1000 px of cards exceeds 800, so the offset is 800. Without a view the
        // offset stays 0.
        drawerOffset = 0
        val rootView = view
        if (rootView != null) {
            if (container.measuredHeight > rootView.height / 2) {
                drawerOffset = rootView.height / 2
            } else {
                drawerOffset = rootView.height - container.measuredHeight
            }
        }

        return drawerOffset
    }

    /** The cards of the given items, under the name the page's load steps call. */
    @Suppress("UNCHECKED_CAST")
    fun buildZoneGroups(items: List<*>): Int = renderCards(items as List<MapItem?>)

    /**
     * Same reset and offset rule as renderCards, but for one member card with no sorting or zone
     * grouping. It stores the result in drawerOffset instead of returning it, and stops with
     * offset 0 when there is no drawer.
     */
    fun renderSingleMember(user: UserModel) {
        isHeaderAllowed = false
        hasInflatedZoneHeader = false
        hasInflatedSelfHeader = false
        renderedUserIds.clear()

        userViewsById.clear()
        drawerOffset = 0

        val drawer = cardsDrawer ?: return
        val isExpanded = drawer.opened || drawer.opening
        if (!isExpanded && !drawer.dragging) {
            setCardsExpanded(true, false)
        }

        val container = cardsDrawer!!.scrollContainer
        container.removeAllViews()

        addMemberCard(user, container)

        // Drops the divider addMemberCard appended after the card.
        container.removeView(container.getChildAt(container.childCount - 1))
        container.measure(0, 0)

        val rootView = view
        if (rootView != null) {
            drawerOffset = if (container.measuredHeight > rootView.height / 2) {
                rootView.height / 2
            } else {
                rootView.height - container.measuredHeight
            }
        }
    }

    /**
     * Passed to every LiveLocationSource created here and in onAttach.
     */
    val locationCallback = TaggedWrapper(this, 22)

    /**
     * The reason is only logged. Without an injected handler, isLiveHandlerMissing makes onAttach
     * run the same subscription later. ConsumerSingleObserver takes the success consumer first, so
     * ProfileCallback(this, 4) gets the result and CallbackDispatcher(14) gets errors. Its
     * disposable joins liveDisposables.
     */
    fun subscribeLocations(context: Context?, reason: String?) {
        val tag = "Live"
        Logger2.tag(tag).info(
            "subscribeLocations because %s in %s",
            reason,
            hashCode()
        )

        val liveLocationHandler = liveLocationHandler
        if (liveLocationHandler == null) {
            isLiveHandlerMissing = true
            Logger2.tag(tag).info("liveLocationHandler == null")
            return
        }

        val task = Single.create(LiveLocationSource(11, liveLocationHandler, locationCallback))

        val observer = ConsumerSingleObserver(
            ProfileCallback(this, 4),
            CallbackDispatcher(14)
        )
        task.subscribe(observer)

        liveDisposables.add(observer)
    }

    /**
     * Opens or closes the drawer. When isRenderCall is true and the host is a GroupActivity, it
     * hides the tab bar on open and shows it on close. Returns true only when closing a drawer
     * that was open, opening or being dragged; opening always returns false.
     */
    fun setCardsExpanded(expand: Boolean, isRenderCall: Boolean): Boolean {
        val drawer = cardsDrawer ?: return false
        val isExpanded = drawer.dragging || drawer.opened || drawer.opening
        val shouldExpand = !expand && isExpanded
        if (expand) {
            drawer.visibility = View.VISIBLE
            cardsDrawer!!.open()

            if (isRenderCall) {
                val activity = activity
                if (activity is GroupActivity) {
                    activity.setBottomNavigationVisible(false)
                    return shouldExpand
                }
            }
        } else {
            drawer.close()

            if (isRenderCall) {
                val activity = activity
                if (activity is GroupActivity) {
                    activity.setBottomNavigationVisible(true)
                }
            }
        }
        return shouldExpand
    }

    /**
     * Fills a card with name, address, last-seen time, own-user marker, warning icon, tracking
     * mode and avatar. The geocode request decides the address state: an explicit false shows the
     * loader in place of the address, while true or null shows the address formatted from the
     * latest location, or a hint when there is none. A null card or user does nothing.
     */
    fun bindMemberCard(memberCard: View?, user: UserModel?) {
        if (user == null || memberCard == null) return

        val userName = memberCard.findViewById<TextView>(R.id.title)
        userName.text = user.name

        val addressValue = memberCard.findViewById<TextView>(R.id.addressValue)
        val lastLocation = memberCard.findViewById<RelativeTimeTextView>(R.id.lastLocation)
        val loader = memberCard.findViewById<View>(R.id.loader)

        val latestLocation = LocationLookup.findLatestLocationForUser(dataStore, user)
        val resolver = geocodeQueue
        val addressRequested = resolver!!.requestGeocode(
            latestLocation,
            LocationInfoCallback(this, addressValue, loader, lastLocation),
            3,
            1
        )

        var isLoading = true
        // swapVisibility with true hides the first view and shows the second, so here the address
        // is hidden and the loader shown.
        if (addressRequested != null && !addressRequested) {
            swapVisibility(addressValue, loader, true)
        } else {
            isLoading = false
        }

        if (latestLocation != null) {
            if (!isLoading) {
                swapVisibility(addressValue, loader, false)
            }
            try {
                if (addressValue != null && !isLoading) {
                    TitleFormatter.formatAddress(context, latestLocation, addressValue)
                }

                // The time is set even while the address is still loading.
                lastLocation?.setDate(latestLocation.measuredOrDate)
            } catch (error: Exception) {
                Logger2.warn(error)
            }
        } else if (!isLoading) {
            swapVisibility(addressValue, loader, false)
            if (addressValue != null) {
                val hasLocationPermission = PermissionUtils.hasAnyLocationPermission(context)
                val isMyUser = dataStore.userId == user.id
                // Only the own user without any location permission gets the allow-access hint;
                // any other member without a location gets no_location_available.
                val textRes = if (!hasLocationPermission && isMyUser) R.string.map_allow_location_access_hint else R.string.no_location_available
                addressValue.setText(textRes)
            }
        }

        val loggedUser = dataStore.currentUser
        // The own card shows its marker and hides the time and loader, overriding the states set
        // above.
        if (loggedUser != null && user.id.equals(loggedUser.id)) {
            val currentUserIcon = memberCard.findViewById<TextView>(R.id.current_user_icon)
            currentUserIcon?.visibility = View.VISIBLE

            lastLocation?.visibility = View.GONE
            loader?.visibility = View.GONE
        }

        val profile = userRepository.getProfile(user)
        val warnings = ConsistencyHelper.getWarningModes(profile, context, user.getTrackingMode(activeGroupId))
        if (!warnings.isEmpty()) {
            val warningIconView = memberCard.findViewById<ImageView>(R.id.warningVersionIcon)
            warningIconView?.visibility = View.VISIBLE
        }

        val trackingMode = memberCard.findViewById<TrackingModeIndicator>(R.id.locationTrackingMode)
        trackingMode?.setTrackingMode(user.getTrackingMode(dataStore.activeGroupId))

        val avatar = memberCard.findViewById<ImageView>(R.id.avatar)
        avatarLoader!!.loadAvatar(user).into(avatar)
    }

    /**
     * Rebinds every registered card with the member's current stored model. Once the activity is
     * gone, each list's loop stops at its first card, while the outer loop still walks the
     * remaining ids.
     */
    fun refreshMemberCards() {
        val viewsById = userViewsById
        if (viewsById != null) {
            for ((userId, views) in viewsById) {
                for (card in views) {
                    if (activity == null) {
                        break
                    }
                    val model = dataStore.getModel(userId, UserModel::class.java)
                    bindMemberCard(card, model)
                }
            }
        }
    }

    /**
     * Stores the map, sends map clicks to MapEventListener, forwards the map to a
     * SimpleMapActivity host and marks the map ready. Then at most one follow-up runs, in this
     * order: a pending restore only flags the map fragment; a finished load with no camera set and
     * no cached target places the initial camera; an unhandled pending user gets a live request.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap

        googleMap.setMapListener(MapEventListener(this, 0))
        mapActivity?.onMapReady(googleMap)

        isMapReady = true

        if (isMapPendingRestore) {
            val map = mapFragment!!
            map.isMapRestored = true
            map.isCameraReady = true
            return
        }

        // Needs isFragmentReady; if the load has not ended yet, the camera must be placed when it
        // ends, as onLoadError does.
        if (isFragmentReady && isInitialDrawerShown && !isInitialCameraSet && cachedTarget == null) {
            moveCameraToTarget()
            return
        }

        val pendingUserToProcess = pendingUser
        if (pendingUserToProcess != null && !isPendingUserHandled) {
            requestLiveLocation(pendingUserToProcess, false)
        }
    }

    /**
     * Handles a device location. A call with no items loaded starts a load and arms a one-time
     * zoom. That zoom waits for the own user's item, so it happens on the first location after the
     * load. With an own item, a new UserZoneItem at these coordinates replaces it, keeping avatar,
     * user and zone, and markers refresh on the UI thread once map and activity exist. With a live
     * binding, the location is also queued for upload and a heartbeat task started.
     */
    override fun onLocation(location: Location?) {
        isMapPendingRestore = false

        if (currentUser == null) {
            currentUser = dataStore.currentUser
        }

        currentUser?.let { user ->
            if (locationsByUserId.isEmpty()) {
                reloadLocationsIfNeeded()
                isFirstLocationSent = true
            }

            if (locationsByUserId[user.id] is UserZoneItem && location != null) {
                val meItem = locationsByUserId[user.id] as UserZoneItem
                val latitude = location!!.latitude
                val longitude = location.longitude
                val item = UserZoneItem(
                    latitude,
                    longitude,
                    meItem.avatar,
                    meItem.user,
                    meItem.zone
                )

                locationsByUserId[user.id] = item

                if (mapFragment != null && activity != null && googleMap != null) {
                    activity!!.runOnUiThread(ProfileTask(this, 2))
                }

                if (isFirstLocationSent) {
                    mapFragment?.getMapAsync(
                        CameraZoomCallback(
                            0,
                            LatLng(location.latitude, location.longitude)
                        )
                    )
                    isFirstLocationSent = false
                }
            }

            if (location != null) {
                val binding = liveTrackingBinding
                if (binding != null) {
                    val liveLocationQueueHandler = binding.handler
                    // A null model from liveTracking skips both the queue and the heartbeat; only
                    // the log line is written.
                    val queuedModel = QueuedTrackingModel.liveTracking(liveLocationQueueHandler.dataStore.currentUser, location)
                    Logger2.tag("HttpsLiveLocation")
                        .info(StringUtils.concat("Sending last location ", queuedModel?.debugStringWithId()))

                    if (queuedModel != null) {
                        liveLocationQueueHandler.dataStore.queueTrackingForUpload(queuedModel)
                        RxUtils.subscribeQuietly(
                            (liveLocationQueueHandler.serviceStarter.get() as ServiceStarter).createHeartbeatTask("Sending last location")
                        )
                    }
                }
            }
        }
    }

    /**
     * Reuses a map fragment found under "MapFragmentNew", so a recreated view does not add a
     * second map, then copies the cached target, location flag, restore flag and click listener
     * into it. Resetting isInitialCameraSet lets the next map or load place the camera again.
     */
    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        isInitialCameraSet = false

        if (activity == null) return

        mapFragment = childFragmentManager.findFragmentByTag("MapFragmentNew") as GroupMapFragment?
        if (mapFragment == null) {
            mapFragment = GroupMapFragment()
            val transaction = childFragmentManager.beginTransaction()
            transaction.replace(
                R.id.mapContainer,
                mapFragment!!,
                "MapFragmentNew"
            )
            transaction.commit()
        }

        mapFragment!!.apply {
            styleProvider = mapReadyCallback
            // A weak reference, so the map fragment does not keep this page reachable.
            listenerRef = WeakReference(this@FamilyMapFragment)
        }
        mapFragment!!.apply {
            cachedPosition = cachedTarget
            showMyLocation = this@FamilyMapFragment.showMyLocation
            restorePending = isMapPendingRestore
            listener = ClickActionListener(this@FamilyMapFragment, 1)
        }

        // The load hands its items to mapFragment from its own thread, so it starts once mapFragment is set.
        if (!isRestored && !isSubscribing.get()) {
            startLocationLoading()
        }
    }

    /**
     * Request 4859 is the location-permission flow: with isWaitingForLocationPermission set, the
     * current permission state is reported to analytics, and PermissionHelper.resultOf is
     * subscribed and tracked in loadDisposables. Other codes act only on RESULT_OK. 10003 shows
     * the picked country, null without data. 10005, from the picker started in
     * onRequestPermissionsResult, stores the contact's name and phone and posts a
     * DelayedNavigationTask 500 ms later. Only these two codes refresh the invite view.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 4859) {
            if (isWaitingForLocationPermission) {
                if (PermissionUtils.hasAnyLocationPermission(requireActivity())) {
                    analyticsLogger!!.trackEvent(
                        Event(
                            "location_tracking_popup_pressed",
                            AnalyticsUtils.paramsOf("answer", "granted")
                        )
                    )
                } else {
                    analyticsLogger!!.trackEvent(
                        Event(
                            "location_tracking_popup_pressed",
                            AnalyticsUtils.paramsOf("answer", "not_granted")
                        )
                    )
                }
            }

            val disposable = PermissionHelper.resultOf(resultCode).subscribe(
                DataLoadRunnable(this, 0),
                ProfileCallback(this, 6)
            )
            loadDisposables.add(disposable)
            return
        }

        val contactsPresenter = contactsHelper!!
        if (resultCode == Activity.RESULT_OK) {
            val lanmeRenView = contactsPresenter.lanmeRenView
            if (requestCode != 10003) {
                if (requestCode != 10005) {
                    return
                }
                contactsPresenter.contactName = data!!.extras!!.getString("contact_name")
                contactsPresenter.contactPhone = data.extras!!.getString("contact_phone")
                ViewUtils.hideKeyboard(lanmeRenView)
                val runnable = DelayedNavigationTask(contactsPresenter, 17)
                lanmeRenView.postDelayed(runnable, 500L)
            } else {
                lanmeRenView.showCountry(if (data != null) data.getParcelableExtra<Country>("country") else null)
            }

            updateInviteVisibility()
        }
    }

    /**
     * Injects dependencies from the application component before super.onAttach, so they exist
     * before the base class's attach code runs. analyticsDispatcher and analyticsLogger come from
     * the same provider, and workScheduler and ioScheduler both resolve to ioSchedulerProvider
     * through the extensions below.
     */
    override fun onAttach(context: Context) {
        val application = FamilonetApplication.fromContext(activity)
        val appComponent = application.appComponent
        locationProvider = appComponent.locationProvider.get()
        appComponent.activityInjector.get()
        errorDialogs = ErrorDialogs()
        userRepository = appComponent.userRepository()
        dataStore = appComponent.dataStore.get()
        analyticsDispatcher = appComponent.analyticsDispatcher.get()
        mainScheduler = appComponent.mainScheduler.get()
        workScheduler = appComponent.workScheduler.get()
        LazyScopedProvider.asLazy(appComponent.lazyService)
        LazyScopedProvider.asLazy(appComponent.scopedService)
        geocodeQueue = appComponent.geocodeQueue.get()
        avatarLoader = appComponent.imageLoader.get()
        appComponent.updateHelper.get()
        settingsProvider = appComponent.settingsProvider.get()
        ioScheduler = appComponent.ioScheduler.get()
        liveLocationHandler = appComponent.liveLocationHandler() as HttpsLiveLocationHandler
        analyticsLogger = appComponent.analyticsDispatcher.get()
        preferencesNew = appComponent.preferencesNew.get()
        eventTracker = CommonUtils.getDatabase(application)

        // Completes a subscribeLocations call that found no handler: the same Single is created,
        // but its result goes to ProfileCallback(this, 0) rather than 4.
        if (isLiveHandlerMissing) {
            isLiveHandlerMissing = false
            val tag = "Live"
            Logger2.tag(tag).info("liveLocationHandler == null recovered")
            val task = Single.create(LiveLocationSource(11, liveLocationHandler!!, locationCallback))
            val observer = ConsumerSingleObserver(
                ProfileCallback(this, 0),
                CallbackDispatcher(14)
            )
            task.subscribe(observer)
            liveDisposables.add(observer)
        }

        super.onAttach(context)
    }

    /**
     * Inflates the base layout and wires its controls. Both location buttons share one listener,
     * and the own-location button starts disabled. The feedback dot follows the stored preference,
     * and the drawer reports closing and measuring to ProfileCallback 2 and 3. setCardsOffset(0,
     * true) sets the no-drawer layout, and the contacts presenter is built on the invite view.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        bundle: Bundle?
    ): View? {
        this.inflater = inflater

        return inflater.inflate(R.layout.layout_groupmapnew_base, container, false).apply {
            uiHandler = Handler()
            // this@ is needed because inside apply the receiver is the inflated View, whose own
            // resources property would otherwise be used.
            cardsMarginBottom = this@FamilyMapFragment.resources.getDimensionPixelSize(R.dimen.cardcollapsed_offset)

            myLocationButton = findViewById(R.id.zoom_to_own_location_button)!!

            myLocationButton.setOnClickListener(myLocationClickListener)
            myLocationButton.setEnabled(false)

            feedbackIndicator = findViewById(R.id.feedbackIndicator)!!
            feedbackIndicator.setVisibility(
                if (preferencesNew!!.showDashboardFeedbackIndicator()) View.VISIBLE else View.GONE
            )

            findViewById<ImageButton>(R.id.moveCameraToMemberLocation).apply {
                setOnClickListener(myLocationClickListener)
            }

            myLocationButton.visibility = View.VISIBLE

            cardsDrawer = findViewById(R.id.slidingDrawer)
            cardsDrawer!!.setOnDrawerCloseListener(
                ProfileCallback(this@FamilyMapFragment, 2)
            )

            cardsDrawer!!.setOnMeasureListener(
                ProfileCallback(this@FamilyMapFragment, 3)
            )

            setCardsOffset(0, true)

            val invitingContainer = findViewById<LanmeRenView>(R.id.viewInviteFriends)
            contactsHelper = ContactsPermissionPresenter(requireActivity(), invitingContainer, analyticsLogger!!, preferencesNew!!)
        }
    }

    /**
     * Reads the current READ_CONTACTS state (0 granted, -1 denied) rather than the grant array.
     * Request 10004 with the permission granted logs granted and opens the contact picker under
     * 10005, which onActivityResult handles. Otherwise, for any request code, a permanently denied
     * permission logs not_granted, shows the hint in place of results and stores the never-ask
     * flag.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        val contactsPresenter = contactsHelper!!
        val analytics = contactsPresenter.analytics
        val activity = contactsPresenter.activity

        if (requestCode == 10004) {
            val hasContactsPermission = ColorCompat.checkSelfPermission(
                activity,
                "android.permission.READ_CONTACTS"
            ) == 0

            if (hasContactsPermission) {
                analytics.trackEvent(
                    Event(
                        "contact_library_popup_pressed",
                        AnalyticsUtils.paramsOf("answer", "granted")
                    )
                )
                activity.startActivityForResult(
                    Intent(activity, PhoneContactsPickerActivity::class.java),
                    10005
                )
                return
            }
        }

        val contactsPermissionDenied = ColorCompat.checkSelfPermission(
            activity,
            "android.permission.READ_CONTACTS"
        ) == -1

        if (contactsPermissionDenied) {
            val isPermanentlyDenied = PermissionHelper.isPermanentlyDenied(
                activity,
                "android.permission.READ_CONTACTS"
            )
            if (isPermanentlyDenied) {
                analytics.trackEvent(
                    Event(
                        "contact_library_popup_pressed",
                        AnalyticsUtils.paramsOf("answer", "not_granted")
                    )
                )

                val lanmeRenView = contactsPresenter.lanmeRenView
                lanmeRenView.hintView.visibility = View.VISIBLE
                lanmeRenView.resultView.visibility = View.GONE
                contactsPresenter.preferences.saveContactsPermissionNeverAskAgain()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        updateInviteVisibility()
    }

    override fun onStop() {
        super.onStop()
        unsubscribeLocations(activity)
        loadDisposables.clear()
    }

    /**
     * Pairs each zone with the logged-in members whose latest location ZoneUtils places inside it,
     * then sorts the pairs with ZoneGroupComparator(7). A null isInZone counts as outside, a
     * member can land in several zones, and a null member list gives every zone an empty list.
     * Example: zones A and B with one member inside A give (A, [member]) and (B, []).
     */
    fun groupMembersByZone(zoneModels: ArrayList<ZoneModel>, members: List<UserModel>?) {
        zoneGroups.clear()

        synchronized(zoneGroups) {
            val memberList = members ?: ArrayList()

            for (zone in zoneModels) {
                val usersInZone = ArrayList<UserModel>()

                for (user in memberList) {
                    val latestLocation = LocationLookup.findLatestLocationForUser(dataStore, user)
                    if (latestLocation != null && user.isLoggedIn) {
                        val isInZone = ZoneUtils.isInZone(latestLocation, zone)
                        if (isInZone != null && isInZone) {
                            usersInZone.add(user)
                        }
                    }
                }

                zoneGroups.add(Pair.create<ZoneModel, List<UserModel>>(zone, usersInZone))
            }

            Collections.sort(zoneGroups, ZoneGroupComparator(7))
        }
    }

    /**
     * Scrolls by pixels so the target ends horizontally centred and vertically at half the visible
     * height: the full view height when the map fragment has bottom padding, otherwise offset.
     * Example: a target at (300, 900) on a 1080 px wide view, offset 1100 and no padding, scrolls
     * by (-240, 350) over 500 ms. Does nothing without a view.
     */
    fun animateCameraTo(offset: Int, latLng: LatLng) {
        val rootView = view
        if (rootView != null) {
            val pixelPoint: Point = googleMap!!.projection.toScreenLocation(latLng)

            val verticalOffset = (if (mapFragment!!.padding.bottom != 0) rootView.height else offset) / 2

            googleMap!!.animateCamera(
                CameraFactory.scrollBy(
                    (pixelPoint.x - rootView.width / 2).toFloat(),
                    (pixelPoint.y - verticalOffset).toFloat()
                ), 500, null
            )
        }
    }

    /**
     * Shows the invite view while fewer than two members are logged in and no start-tracking
     * invite was sent; with only the user logged in, 1 < 2, so it shows.
     */
    fun updateInviteVisibility() {
        if (contactsHelper != null && context != null) {
            val shouldShowInvite = loggedInUsers.size < 2 &&
                !FamilonetPreferences.getStartTrackInviteWasSent(context)
            contactsHelper!!.updateVisibility(shouldShowInvite)
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0

        /**
         * 60 seconds, that is 60000 ms.
         */
        val LIVE_TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(60L)

        /**
         * True hides the first view and shows the second, false the reverse; INVISIBLE keeps
         * layout space reserved. Either view null does nothing.
         */
        @JvmStatic
        fun swapVisibility(textView: View?, valueView: View?, textVisible: Boolean) {
            if (textView == null || valueView == null) return

            if (textVisible) {
                textView.visibility = View.INVISIBLE
                valueView.visibility = View.VISIBLE
            } else {
                textView.visibility = View.VISIBLE
                valueView.visibility = View.INVISIBLE
            }
        }

        /**
         * Sets the title and, when the card has an address view, the zone address.
         */
        @JvmStatic
        fun bindZoneHeader(zone: ZoneModel, card: View) {
            card.findViewById<TextView>(R.id.title).text = zone.title()

            val addressView = card.findViewById<TextView>(R.id.addressValue)
            addressView?.text = zone.address()
        }

        // Same longitude span handling as the maps bounds builder: a new longitude
        // extends whichever side (west or east) yields the smaller wrap-around distance.
        @JvmStatic
        fun computeBounds(
            points: ArrayList<LatLng>
        ): LatLngBounds {
            // Latitudes start inverted, so the first point sets both; longitudes start as NaN to
            // mark that none has been seen yet.
            var south = Double.POSITIVE_INFINITY
            var north = Double.NEGATIVE_INFINITY
            var west = Double.NaN
            var east = Double.NaN
            for (point in points) {
                Preconditions.checkNotNull(point, "point must not be null")
                val latitude = point.latitude
                south = Math.min(south, latitude)
                north = Math.max(north, latitude)
                val longitude = point.longitude
                if (java.lang.Double.isNaN(west)) {
                    west = longitude
                    east = longitude
                } else {
                    // West greater than east means the span crosses the antimeridian, so inclusion
                    // is tested on the wrapped side.
                    val isIncluded = if (west <= east) {
                        west <= longitude && longitude <= east
                    } else {
                        west <= longitude || longitude <= east
                    }
                    if (!isIncluded) {
                        // Example: west = east = 170 and a new point at -170. Extending west costs
                        // (170 + 170 + 360) % 360 = 340 degrees and extending east costs (-170 -
                        // 170 + 360) % 360 = 20, so east becomes -170 and the bounds wrap across
                        // 180.
                        if ((west - longitude + 360.0) % 360.0 < (longitude - east + 360.0) % 360.0) {
                            west = longitude
                        } else {
                            east = longitude
                        }
                    }
                }
            }
            // An empty list leaves west as NaN and fails here.
            Preconditions.checkState(!java.lang.Double.isNaN(west), "no included points")
            return LatLngBounds(LatLng(south, west), LatLng(north, east))
        }
    }
}

// The members this page calls under the names of the classes it was written against.
private fun FamilonetApplication.Companion.fromContext(context: Context?): FamilonetApplication = from(context!!)
private val app.injection2.AppComponent.activityInjector get() = groupPickerActivityInjector
private fun app.injection2.AppComponent.userRepository() = getUserRepository()
private val app.injection2.AppComponent.dataStore get() = dataStoreProvider
private val app.injection2.AppComponent.mainScheduler get() = mainSchedulerProvider
/**
 * Both workScheduler and ioScheduler resolve to the same io provider.
 */
private val app.injection2.AppComponent.workScheduler get() = ioSchedulerProvider
private val app.injection2.AppComponent.ioScheduler get() = ioSchedulerProvider
private val app.injection2.AppComponent.lazyService get() = userTrackingUpdaterProvider
private val app.injection2.AppComponent.scopedService get() = consistencyRepositoryProvider
@Suppress("UNCHECKED_CAST")
private val app.injection2.AppComponent.geocodeQueue get() = geocodeQueueProvider as app.di3.ScopedProvider<GeocodeQueue>
private val app.injection2.AppComponent.imageLoader get() = imageLoaderProvider
private val app.injection2.AppComponent.updateHelper get() = updatesRepositoryProvider
private val app.injection2.AppComponent.preferencesNew get() = preferencesNewProvider
private val GroupMapFragment.disposables: CompositeDisposable get() = subscriptions
/**
 * isMapRestored reads and writes mapReady, and isCameraReady below reads and writes needsRefresh.
 */
private var GroupMapFragment.isMapRestored: Boolean
    get() = mapReady
    set(value) { mapReady = value }
private var GroupMapFragment.isCameraReady: Boolean
    get() = needsRefresh
    set(value) { needsRefresh = value }
/**
 * The shared zone model's own id serves as the member id when looking up its map item.
 */
private val SharedZoneModel.userId: String get() = id
private fun app.account2.ConsistencyRepository.getProfile(user: UserModel) = loadConsistencyModel(user)
private fun GoogleMap.setMapListener(listener: MapEventListener) = setOnMapClickListener(listener)
/**
 * The tab bar is hidden with GONE and shown with VISIBLE.
 */
private fun GroupActivity.setBottomNavigationVisible(visible: Boolean) {
    tabBar.visibility = if (visible) View.VISIBLE else View.GONE
}
/**
 * Needs non-null bounds; a null cardsBounds throws here, and moveCameraToTarget's catch logs it.
 */
private fun CameraFactory.newLatLngBounds(bounds: LatLngBounds?, padding: Int) = newLatLngBounds(bounds!!, padding)
/**
 * Applies the map fragment's stored padding to the GoogleMap once it is available.
 */
private fun GroupMapFragment.getMapAsync(callback: MapReadyCallback) =
    getMapAsync { map -> map.setPadding(padding.left, padding.top, padding.right, padding.bottom) }
// View lookups are nullable here (findViewById): the page's cards always hold the views it binds.
private fun View?.setOnClickListener(listener: View.OnClickListener?) = this!!.setOnClickListener(listener)
/**
 * Applies only where the receiver is typed nullable and throws on null; a non-null View uses its
 * own member property.
 */
private var View?.visibility: Int
    get() = this!!.visibility
    set(value) { this!!.visibility = value }
private var TextView?.text: CharSequence?
    get() = this!!.text
    set(value) { this!!.text = value }
/**
 * Needs a real ImageView, so a card without R.id.avatar throws here.
 */
private fun <T> com.bumptech.glide.RequestBuilder<T>.into(view: ImageView?) = into(view!!)
/**
 * A null id throws; card tags and map keys pass through here.
 */
private fun <T : net.zalmevex.android.model.IBaseModel> net.zalmevex.android.persistance.DataStore.getModel(id: String?, type: Class<T>): T? =
    getModel(id!!, type)
/**
 * Needs the invite view, so a layout without viewInviteFriends throws in onCreateView.
 */
private fun ContactsPermissionPresenter(
    activity: androidx.fragment.app.FragmentActivity,
    view: LanmeRenView?,
    analytics: AnalyticsDispatcher,
    preferences: PreferencesNew,
) = ContactsPermissionPresenter(activity, view!!, analytics, preferences)
private val HttpsLiveLocationHandler.serviceStarter get() = zalmevexServiceStarterProvider
