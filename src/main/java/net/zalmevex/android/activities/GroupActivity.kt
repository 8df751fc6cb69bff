/*
 * Runs the circle screen. onCreate binds the views, takes its dependencies from the application
 * component, and reads intent extras that choose the start tab, the circle, shared text or image,
 * and push actions. It then builds the GroupPagerAdapter over the ViewPager and TabBar. Later
 * callbacks (resume, activity and permission results, the account-refresh broadcast, and listener
 * objects built with `this` and a kind number) come back in through the public methods that redraw
 * the header, chat badge, alert bar and places button. Tab decisions go through getCurrentTabType,
 * which maps the pager item through the adapter and gives -1 before both exist. Rx subscriptions
 * are gathered in disposables and released in onDestroy, along with the receiver, handler
 * callbacks, popup and ad state.
 */
package net.zalmevex.android.activities

import app.account2.AccountManager2
import app.account2.ApiProvider
import account.DefaultApiProvider
import app.account2.UserInteractor
import actions.ActivityAction
import adcallbacks.NativeAdCallback
import app.ads.ConsentManager
import app.ads.NativeAdManager
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager.widget.ViewPager
import animation.VisibilityAnimatorListener
import attachments.ImageConverter
import app.billing.AppSession
import app.billing.BillingManager
import billing.SessionSource
import callbacks.CallbackDispatcher
import app.event.view.EventCallback
import checkin.CheckInSuccessHandler
import com.google.ads.mediation.e_2
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.location.LocationRequest
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.messaging.i_2
import com.google.firebase.storage.d_2
import com.vanniktech.emoji.EmojiEditText
import common.StaticCallbacks
import compat.ContextHelper
import components.Components
import config.PlatformStore
import config.current
import app.rx.subscribe.CombinedSingle
import app.di.DeviceInfo
import dialogs.LoadingDialog
import io.reactivex.disposables.CompositeDisposable
import com.vanniktech.emoji.EmojiPopup
import com.vanniktech.emoji.RecentEmojiManager
import com.vanniktech.emoji.VariantEmojiManager
import events.EventRepository
import events.store
import app.paywall2.FeatureFlags2
import flow.MappedSingle
import functions.Actions
import app.location.playservices.PlayServicesLocationProvider
import group.RecheckableFragment
import images.ImageLoader
import dagger.Lazy
import java.text.NumberFormat
import java.util.Calendar
import java.util.concurrent.TimeUnit
import keyboard.KeyboardUtils
import launch.Launcher
import locations.LocationCache
import logger.Logger
import logging.AnalyticsHelper
import maybe.FilteredMaybe
import maybe.FirstElementMaybe
import media.DefaultMediaUploader
import analytics2.AnalyticsDispatcher
import metrics.AnalyticsEvent
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.R
import net.zalmevex.android.api.Familonet
import net.zalmevex.android.model.ImageModel
import net.zalmevex.android.model.LocationModel
import net.zalmevex.android.model.UserModel
import net.zalmevex.android.model.data.UpsellProductType
import net.zalmevex.android.persistance.ChatHelper
import net.zalmevex.android.persistance.DataStore
import net.zalmevex.android.persistance.FamilonetPreferences
import net.zalmevex.android.persistance.FamilonetPreferencesNew
import net.zalmevex.android.persistance.FamilonetPreferencesNew_Factory
import net.zalmevex.android.persistance.NotificationDataHelper
import net.zalmevex.android.persistance.RemoteConfig
import net.zalmevex.android.ui.widget.TabBar
import net.zalmevex.android.ui.widget.imageview.RoundImageView
import notification.NotificationFactory
import observers.CompletionObserver
import io.reactivex.internal.observers.ConsumerSingleObserver
import group.GroupPagerAdapter
import paywall.PaywallStarter
import app.feature.AlertLauncher
import providers.Lazies
import io.reactivex.Scheduler
import reactive.SingleBase
import app.notifications.ActivityCallback
import app.account.ZalmevexServiceStarter
import app.account.RefreshScheduler
import results.ActivityResults
import schedulers.MainThread
import app.activities.listeners.BaseActivity
import app.activities.listeners.GroupActivityConsumer
import app.activities.listeners.GroupActivityRunnable
import app.activities.listeners.GroupAvatarRunnable
import app.activities.listeners.GroupClickListener
import app.activities.listeners.GroupEditorActionListener
import screens.GroupTextWatcher
import shape.ShapeMedium
import shape.TextStyleBody
import sharing.SharingInfo
import sheets.GroupSheet
import sources.LaunchSource
import stream.MappedStream
import stream.PaywallEvent
import io.reactivex.internal.operators.maybe.MaybeCallbackObserver
import app.dispatch2.DispatchTask
import support.PageEffect
import theme.ThemeUtils
import titles.LocationTitles
import app.di2.ObservableFactory
import uploads.UploadStep
import android.net.Uri
import androidx.fragment.app.Fragment
import app.circle.model.ZoneRepository
import app.event.view.EventListAdapter
import app.event.view.EventListItem
import app.zalmevex.map.EventListFragment
import app.zalmevex.map.FamilyMapFragment
import app.zalmevex.map.FamilyMapHostFragment
import app.zalmevex.map.GroupListFragment
import app.zalmevex.map.GroupMapFragment
import io.reactivex.Completable
import android.app.Application
import app.account2.AvatarUploader
import app.di3.ScopedProvider
import app.injection2.AppComponent
import net.zalmevex.android.ui.loading.ZalmevexSwipeRefreshLayout
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import net.zalmevex.android.model.EventModel
import permissions.PermissionChecks as AppUtils

class GroupActivity : BaseActivity(), EventCallback {

    lateinit var loadingView: View
    lateinit var coordinatorLayout: CoordinatorLayout
    lateinit var mainFab: ExtendedFloatingActionButton
    lateinit var placesFab: ExtendedFloatingActionButton
    /**
     * The emoji popup built on messageInput in onCreate. onBackPressed and animateBottomBar
     * dereference it with !!, so they expect onCreate to have run and onDestroy, which nulls it,
     * not to have run yet.
     */
    @JvmField
    var keyboardController: EmojiPopup? = null
    /**
     * The last alert bar shown by showAlertSnackbar. It is kept so that a later
     * showAlertSnackbar(false) on tab type 1, or updateSnackbarState(false), can dismiss it; the
     * reference stays set after dismissal.
     */
    var snackbar: Snackbar? = null
    lateinit var messageInput: EmojiEditText
    lateinit var viewPager: ViewPager
    lateinit var tabBar: TabBar

    lateinit var toolbar: Toolbar

    lateinit var chatInputContainer: View
    lateinit var locationButton: ImageView
    lateinit var chatButton: ImageView
    lateinit var searchIcon: ImageView

    /**
     * Created in onCreate to post GroupActivityRunnable kind 1 ten seconds later. onDestroy
     * removes every callback and message queued on it, which covers only what was posted through
     * this instance.
     */
    lateinit var handler: Handler
    @JvmField
    var dialog: LoadingDialog? = null
    @JvmField
    val disposables = CompositeDisposable()
    /**
     * Held as Lazy values and read with get() at each use. The result is cast there to
     * UserInteractor and AccountManager2, PlayServicesLocationProvider or Familonet.
     */
    lateinit var locationSenderProvider: Lazy<*>
    lateinit var locationRequestProvider: Lazy<*>
    lateinit var familonetProvider: Lazy<*>
    lateinit var dataStore: DataStore
    lateinit var accountManager: DeviceInfo
    lateinit var placeNavigator: AlertLauncher
    lateinit var imageLoader: ImageLoader
    lateinit var circleSyncManager: ZalmevexServiceStarter
    lateinit var trackingManager: ObservableFactory
    lateinit var mediaUploaderProvider: Lazy<*>
    @JvmField
    var pagerAdapter: GroupPagerAdapter? = null
    lateinit var chatRepositoryProvider: Lazy<*>
    /**
     * Taken from the component's mainSchedulerProvider and used with observeOn (deliverOn), so it
     * is the scheduler on which the activity-result and shared-image subscribers receive results.
     */
    lateinit var workerScheduler: Scheduler
    /**
     * Taken from the component's ioSchedulerProvider and used with subscribeOn (workOn), so it
     * decides where the activity-result sources are subscribed.
     */
    lateinit var uiScheduler: Scheduler
    /**
     * Built as ActivityCallback kind 4 in onCreate and registered, not exported, for the
     * ACCOUNT_REFRESHED action; onDestroy unregisters it.
     */
    lateinit var accountRefreshReceiver: ActivityCallback
    lateinit var locationTracker: EventRepository
    lateinit var analytics: AnalyticsDispatcher
    @JvmField
    var pushStartAction = -1
    lateinit var preferences: FamilonetPreferencesNew
    /** The join flag's store (GroupActivityRunnable's reload after a join): the preferences. */
    lateinit var joinState: FamilonetPreferencesNew
    lateinit var remoteConfig: RemoteConfig
    lateinit var billingRepository: BillingManager

    lateinit var notificationState: AppSession
    lateinit var nativeAdLoader: NativeAdManager
    lateinit var adLoadController: ConsentManager
    /**
     * Set false by recheckLocation when the current fragment starts a location recheck, and back
     * to true in onResume; shouldSkipStartup returns its negation.
     */
    var backPressEnabled = true
    val activityHolder = d_2(this, 4)

    /**
     * Acts only while the current tab type is 1. With enabled, an indefinite bar whose action is
     * GroupClickListener kind 8 is shown and stored; without it, the stored bar is dismissed. On
     * any other tab, including -1 before the pager exists, nothing changes.
     */
    fun showAlertSnackbar(enabled: Boolean) {
        val currentTab = getCurrentTabType()
        if (currentTab == 1) {
            if (enabled) {
                val text = coordinatorLayout.resources.getText(R.string.alert_tab_alert)
                // An indefinite bar on the coordinator layout; its action toggles the alert.
                val bar = Snackbar.make(coordinatorLayout, text, Snackbar.LENGTH_INDEFINITE)
                bar.setAction(R.string.btn_toggle_alert, GroupClickListener(this, 8))
                snackbar = bar
                bar.show()
                return
            }
            snackbar?.dismissWith(3)
        }
    }

    /**
     * When the current user has the alert flag, asks for location permission under code 8459,
     * whose result onActivityResult turns into a one-shot location request. Without the flag, the
     * current fragment rechecks location; with no current user, nothing happens.
     */
    fun checkUserAlert() {
        val user = dataStore.currentUser
        if (user != null) {
            if (user.alert) {
                requestLocationPermission(8459)
                return
            }
            recheckLocation()
        }
    }

    /**
     * Maps the pager's current item to a tab type through the adapter's toLayoutPosition. Before
     * onCreate binds viewPager, or while pagerAdapter is null, it returns -1, which matches none
     * of the 0 to 3 checks that callers make.
     */
    fun getCurrentTabType(): Int {
        if (::viewPager.isInitialized) {
            val adapter = pagerAdapter
            if (adapter != null) {
                return adapter.mapPosition(viewPager.currentItem)
            }
        }
        return -1
    }

    /**
     * Starts GroupPickerActivity with CLEAR_TOP and finishes this screen in every case; only
     * finish=true callers (back, home) also override the transition animation. finish() only
     * schedules the close, so when onCreate calls this, the rest of onCreate still runs.
     */
    fun openGroupPicker(finish: Boolean) {
        val intent = Intent(this, GroupPickerActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
        if (finish) overridePendingTransition(2130772007, 2130772013)
    }

    /**
     * True only when Familonet reports an account and the current user exists with its alert flag
     * set; the check forces the Familonet Lazy.
     */
    fun hasPendingAlert(): Boolean {
        if ((familonetProvider.get() as Familonet).hasAccount()) {
            val user = dataStore.currentUser
            if (user != null && user.alert) {
                return true
            }
        }
        return false
    }

    /** The circle list's tab has its view: the bar shows a pending alert again. */
    fun onGroupListReady() = updateAlertUiAndBar()

    /** The location permission screen for a result (the map tab without any location permission). */
    fun requestLocationAccess(requestCode: Int) =
        startActivityForResult(Intent(this, net.zalmevex.android.feature.permissions.LocationPermissionActivity::class.java), requestCode)

    /** The account refresh has finished (ActivityCallback kind 4): the menu, the circle's header and the alert bar show the new state. */
    fun finishRefresh() {
        supportInvalidateOptionsMenu()
        updateGroupHeader()
        updateAlertUiAndBar()
    }

    /** GroupActivityRunnable's reload after a join: the account refresh. */
    fun reloadGroup() = refreshAccount()

    /**
     * Invalidates the menu first, then passes RefreshScheduler an otherwise empty intent whose
     * "extra_update_behaviour" is "WITH_STATUS", together with the application, dataStore and
     * Familonet.
     */
    fun refreshAccount() {
        supportInvalidateOptionsMenu()
        Logger.tag("RefreshAccountService")
        .info("[FO ]" + "Starting via GroupActivity refresh")
        val loadAccountIntent = Intent()
        loadAccountIntent.putExtra("extra_update_behaviour", "WITH_STATUS")
        RefreshScheduler.handleRefreshIntent(application, dataStore, familonetProvider.get() as Familonet, loadAccountIntent)
    }

    /**
     * Redraws chat-related state in a fixed order: adapter fragments, chat badge, header, chat
     * input bar, then the places button via updateAlertUi. hasUnread goes straight to
     * refreshFragments; onResume passes true.
     */
    fun refreshChatBadgeAndTabs(hasUnread: Boolean) {
        supportInvalidateOptionsMenu()

        pagerAdapter!!.updateTabs(hasUnread)

        // The last read event id is stored per active group under the "_last_unread_event_id" key;
        // the count below is of chat events newer than it for the current user.
        val lastReadEventId = NotificationDataHelper.getLastReadEventId(dataStore.activeGroupId, "_last_unread_event_id", this)

        val currentUser = dataStore.currentUser

        currentUser?.let {

            val count = NotificationDataHelper.getNewChatEventsCount(it.id, lastReadEventId, dataStore.activeGroupId, this)

            val activity = activityHolder.b as GroupActivity
            val viewPager = activity.viewPager

            val activityTabType = viewPager.currentItem

            // The check uses the raw pager item, not the mapped tab type. Badge text: 0 clears it
            // with null, 1 to 10 use the locale's integer format (7 gives "7"), and 11 or more
            // show "10+".
            if (activityTabType != 2) {
                when {
                    count == 0 -> {
                        activity.tabBar.setEventBadgeCount(null)
                    }
                    count > 10 -> {
                        activity.tabBar.setEventBadgeCount("10+")
                    }
                    else -> {
                        activity.tabBar.setEventBadgeCount(NumberFormat.getIntegerInstance().format(count))
                    }
                }
            }

        }

        updateGroupHeader()

        val chatFragment = pagerAdapter!!.chatFragment()

        // Only on the chat tab with the input bar hidden. The bar slides in when the circle has
        // more than one user or, for a single user, when the chat adapter holds more than one row.
        // Otherwise animateBottomBar(false) just hides the keyboard and emoji popup; for example,
        // a one-member circle whose adapter has 1 row keeps the bar hidden.
        if (chatInputContainer.visibility != View.VISIBLE && getCurrentTabType() == 2) {
            var hasEventsInChat = false
            if (dataStore.users.size > 1) {
                hasEventsInChat = true
            } else {
                if (chatFragment != null) {
                    chatFragment.adapter?.let {
                        if (it.count > 1) hasEventsInChat = true
                    }

                }
            }
            animateBottomBar(hasEventsInChat)
        }

        updateAlertUi()
    }

    /**
     * Sends a check-in for the current user to the active group only. With a location, its
     * longitude, latitude, bearing, speed and accuracy go in, with accuracy truncated to whole
     * metres (12.8 becomes 12); with null, all of them are null. The LoadingDialog goes to both
     * the success handler (kind 5) and the error handler (kind 23). Every dataStore.currentUser!!
     * read throws when no user is stored.
     */
    fun checkIn(location: Location?) {
        val currentUser = dataStore.currentUser
        val model: LocationModel
        if (location != null) {
            model = LocationModel.createCheckInModel(dataStore.currentUser!!.id, dataStore.currentUser!!.name,
                    location.longitude, location.latitude, location.bearing, location.speed,
                    location.accuracy.toInt(), getString(2131886251), null, null, arrayOf(dataStore.activeGroupId))
            model.setTitle(LocationTitles.build(model, Components.zoneStore(this), model.address))
        } else {
            model = LocationModel.createCheckInModel(dataStore.currentUser!!.id, dataStore.currentUser!!.name, null,
                    null, null, null, null, getString(2131886251), null, null, arrayOf(dataStore.activeGroupId))
        }
        model.setTitle(LocationTitles.build(model, Components.zoneStore(this), model.address))
        val progressDialog = LoadingDialog.create(this)
        val sender = locationSenderProvider.get() as UserInteractor
        val onSuccess = CheckInSuccessHandler(5, this, progressDialog)
        val onError = CallbackDispatcher(23, this, progressDialog)
        val disposable = (sender as AccountManager2).checkIn(currentUser, model, onSuccess, onError)
        disposables.add(disposable)
    }

    /** The places list changed (a place added or deleted): the places button follows the new count. */
    fun onPlacesChanged() = updateAlertUi()

    /**
     * Drives the places FAB. The place limit comes from the platform flags for the premium and
     * upsell state, and a limit of 0 or less means no cap. At the cap, the FAB hides for premium
     * users without the places upsell and for anyone with it. Otherwise it is shown only when tab
     * type 3 is current and left alone elsewhere.
     */
    fun updateAlertUi() {
        val user = dataStore.currentUser
        // Without a current user, upsale is 0, which is passed to isUpsellPlaces like any stored
        // value.
        val upsale = user?.upsale ?: 0

        val hasUpsellPlaces = UpsellProductType.isUpsellPlaces(upsale)
        val isPremium = billingRepository.isPremium()
        val zones = Components.zoneStore(this).zones()

        Logger.debug("[FO] updatePlacesBtn premium = $isPremium, upsell = $upsale, hasUpsellPlaces = $hasUpsellPlaces")

        val platformCurrent = (Components.platformConfig(this).value() as PlatformStore).current()

        val platform = platformCurrent
        val flags = platform.flags
        val placesSize = zones.size
        val limitPlaces = flags.getPlacesLimitForUser(isPremium, hasUpsellPlaces)

        Logger.debug("[FO] updatePlacesBtn zoneCount = $placesSize, limitPlaces = $limitPlaces")

        // Example: premium without upsell and a limit of 5. Five zones hide the FAB; four zones on
        // tab type 3 show it. A non-premium user without upsell skips both branches and sees it on
        // tab type 3 at any count.
        if (!hasUpsellPlaces && isPremium) {
            if (limitPlaces > 0 && placesSize >= limitPlaces) {
                placesFab.hide()
                return
            }
        } else if (hasUpsellPlaces) {
            if (limitPlaces > 0 && placesSize >= limitPlaces) {
                placesFab.hide()
                return
            }
        }
        if (getCurrentTabType() == 3) placesFab.show()
    }

    /**
     * Shows the loading view only while the network is connected, isShown is false and
     * FamilonetPreferences reports authentication in progress. onStart passes true, so from there
     * the view always ends GONE.
     */
    fun updateAuthProgress(isShown: Boolean) {
        if (accountManager.isAvailable()) {
            loadingView.visibility =
                    if (!isShown && FamilonetPreferences.isAuthenticating(this)) View.VISIBLE else View.GONE
        } else {
            loadingView.visibility = View.GONE
        }
    }

    /**
     * Fetches the fragment by the raw pager item. Only a RecheckableFragment is asked to recheck,
     * and only then is backPressEnabled cleared, which makes shouldSkipStartup return true until
     * onResume.
     */
    override fun recheckLocation() {
        val fragment = pagerAdapter!!.getFragment(viewPager.currentItem)
        if (fragment is RecheckableFragment) {
            backPressEnabled = false
            fragment.recheckLocation()
        }
    }

    override fun openActivity(intent: Intent) {
        startActivity(intent)
        overridePendingTransition(R.anim.stay_activity, R.anim.open_in_overview)
    }

    /**
     * Codes 8459 and 3433 are acted on before the RESULT_OK check, so a cancelled result still
     * reaches their subscribers. Afterwards, like any unlisted code, they also reach super on both
     * paths.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        val current = disposables

        // CombinedSingle pairs the 8459 result with the first fix from a one-second location
        // request. The combination is retried once, so a second failure reaches
        // GroupActivityConsumer kind 1 and a success reaches kind 14. subscribeOn uses
        // uiScheduler, and the final observeOn puts both consumers on workerScheduler.
        if (requestCode == 8459) {
            // Location request built with 100 and a 1000 ms value, matching the one-second
            // interval passed to setInterval().
            val request = LocationRequest.create()
            request.setPriority(100)
            request.setInterval(TimeUnit.SECONDS.toMillis(1))
            val resultSingle = ActivityResults.forResult(resultCode).deliverOn(workerScheduler)
            val updates = (locationRequestProvider.get() as PlayServicesLocationProvider).requestUpdates(request)
            current.add(CombinedSingle(0, resultSingle, updates).deliverOn(MainThread.scheduler()).retryTimes(1)
                    .workOn(uiScheduler).deliverOn(workerScheduler)
                    .subscribe(GroupActivityConsumer(this, 14), GroupActivityConsumer(this, 1)))
        } else if (requestCode == 3433) {
            val completable = ActivityResults.forResult(resultCode)
                .workOn(uiScheduler)
                .deliverOn(workerScheduler)
            val onComplete = ActivityAction(this, 13)
            val onError = GroupActivityConsumer(this, 2)
            val observer = CompletionObserver(onComplete, onError)
            completable.subscribe(observer)

            current.add(observer)
        }

        if (resultCode != Activity.RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data)
            return
        }
        // Successful results: 4 selects tab bar position 3; 12 opens the group picker without the
        // finish animation; 100, used by the profile screen opened from onCreate, reopens through
        // Launcher; 400 refreshes the account and selects position 2; 10003 and 10005 go to the
        // map host fragment.
        when (requestCode) {
            4 -> pagerAdapter!!.selectTab(3)
            12 -> openGroupPicker(false)
            100 -> {
                Launcher.reopen(this)
            }
            400 -> {
                refreshAccount()
                pagerAdapter!!.selectTab(2)
            }
            10003, 10005 -> pagerAdapter!!.mapHostFragment().onActivityResult(requestCode, resultCode, data)
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * On the chat tab with the emoji popup showing, back hides the keyboard and popup. On the map
     * tab it first tries to close the map details and stops if that returns true. In every other
     * case, back leaves for the group picker with the finish animation; super.onBackPressed is
     * never called.
     */
    override fun onBackPressed() {
        if (pagerAdapter != null) {
            val tabType = getCurrentTabType()
            if (tabType == 2 && keyboardController!!.isShowing) {
                KeyboardUtils.hide(messageInput)
                keyboardController!!.dismiss()
                return
            } else if (tabType == 0) {
                val mapFragment = pagerAdapter!!.mapHostFragment().mapFragment
                if (mapFragment != null && mapFragment.closeDetails(false, false)) {
                    return
                }
            }
        }
        openGroupPicker(true)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When relaunched with BROUGHT_TO_FRONT and not from a notification (createPendingIntent
        // sets "start_from_notification"), the activity finishes. finish() does not stop onCreate,
        // so the setup below still runs.
        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0 && !intent.getBooleanExtra("start_from_notification", false)) {
            finish()
        }
        setContentView(R.layout.activity_group)
        loadingView = findViewById(R.id.progress)
        coordinatorLayout = findViewById(R.id.coordinator)
        mainFab = findViewById(R.id.fab1)
        placesFab = findViewById(R.id.fab2)
        messageInput = findViewById(R.id.message_field)
        viewPager = findViewById(R.id.pager)
        tabBar = findViewById(R.id.tab_bar)
        toolbar = findViewById(R.id.actionbar_toolbar)
        chatInputContainer = findViewById(R.id.chat_input_container)
        locationButton = findViewById(R.id.location_btn)
        chatButton = findViewById(R.id.chat_btn)
        searchIcon = findViewById(R.id.search_icon)
        // Most dependencies are fetched from the application component at once; the check-in
        // sender, location provider, Familonet, media uploader and chat repository are kept as
        // Lazy values and fetched at use.
        val component = FamilonetApplication.from(this).component
        locationSenderProvider = Lazies.of(component.checkInSender)
        locationRequestProvider = Lazies.of(component.locationProvider)
        familonetProvider = Lazies.of(component.familonet)
        dataStore = component.dataStore.get() as DataStore
        accountManager = component.deviceInfo.get() as DeviceInfo
        placeNavigator = component.placesNavigator.get() as AlertLauncher
        imageLoader = component.imageLoader.get() as ImageLoader
        circleSyncManager = component.serviceStarter.get() as ZalmevexServiceStarter
        trackingManager = component.tracking.get() as ObservableFactory
        mediaUploaderProvider = Lazies.of(component.mediaUploader)
        chatRepositoryProvider = Lazies.of(component.chatRepository)
        workerScheduler = component.workerScheduler.get() as Scheduler
        uiScheduler = component.uiScheduler.get() as Scheduler
        val notificationFactory: NotificationFactory = component.notificationFactory.get() as NotificationFactory
        locationTracker = component.locationTracker.get() as EventRepository
        analytics = component.analytics.get() as AnalyticsDispatcher
        this.preferences = FamilonetPreferencesNew_Factory.newInstance(component.context)
        // joinState is the same preferences instance, not a second one.
        joinState = preferences
        this.remoteConfig = component.remoteConfig.get() as RemoteConfig
        this.billingRepository = component.billing.get() as BillingManager

        this.notificationState = component.session.get() as AppSession
        this.nativeAdLoader = component.nativeAds.get() as NativeAdManager
        this.adLoadController = component.consent.get() as ConsentManager

        // Both FABs start hidden; updateAlertUi shows the places FAB once tab type 3 is current.
        placesFab.hide()

        mainFab.hide()
        pushStartAction = intent.getIntExtra("pushStartAction", -1)
        // Marks the session source as in-app before the notification handling below, which may
        // store a push id in the same session.
        notificationState.source = SessionSource.InApp

        // Emoji popup attached to the chat input
        val rootView: View = this.coordinatorLayout
        // The emoji popup hangs off the coordinator layout and types into messageInput, with
        // recent and variant managers built on the root view's context.
        val popup = EmojiPopup.Builder.fromRootView(rootView)
            .setRecentEmoji(RecentEmojiManager(rootView.context))
            .setVariantEmoji(VariantEmojiManager(rootView.context))
            .build(this.messageInput)
        this.keyboardController = popup

        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        val window = window
        val decorView = window.decorView

        // Picks system bar flags by theme and API level. A light theme on API 26 or later gets
        // light navigation and status bars, a light theme below 26 gets only a light status bar,
        // and a dark theme gets 0, which clears both.
        val int = if ((!ThemeUtils.isDarkTheme(window.context) && Build.VERSION.SDK_INT >= 26)) View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else (if ((ThemeUtils.isDarkTheme(window.context))) 0 else View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
        decorView.systemUiVisibility = int

        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_menu_map_tab)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.elevation = 0f

        // A fence notification launch logs "push_opened" with the push id (an empty string when
        // missing), removes the id from the intent, stores it in the session and opens the paywall
        // with NOTIFICATION_FENCE.
        if (intent.hasExtra("extra-notification-fence")) {
            val id = intent.getStringExtra("extra-push-id")
            analytics.track(AnalyticsEvent("push_opened", AnalyticsHelper.paramsOf("push_id", id ?: "")))
            intent.removeExtra("extra-push-id")
            notificationState.pushId = id
            Logger.debug("[FO] startFromNotificationFence")
            PaywallStarter.start(this, LaunchSource.NOTIFICATION_FENCE)
        }
        // The tab to open once the pager adapter exists; the extras below may change it.
        var startTab = 0
        if (intent != null) {

            val invitedMember = intent.getStringExtra("extra_invited_member")
            intent.removeExtra("extra_invited_member")
            // The invited member id is removed from the intent first; when present,
            // GroupAvatarRunnable kind 0 runs two seconds later via placesFab.
            if (invitedMember != null) {
                placesFab.postDelayed(
                        GroupAvatarRunnable(this, invitedMember, 0),
                        TimeUnit.SECONDS.toMillis(2)
                )
            }

            val stringArrayExtra = intent.getStringArrayExtra("circle")
            intent.removeExtra("circle")
            // Exactly one circle id becomes the active group. Any other count, including an empty
            // array, opens the group picker and finishes; for example, ["a", "b"] leaves the
            // active group as it was and goes to the picker.
            if (stringArrayExtra != null) {
                if (stringArrayExtra.size == 1) {
                    dataStore.setActiveGroupId(stringArrayExtra[0])
                } else {
                    openGroupPicker(false)
                }
            }

            if (com.bumptech.glide.c_2.e(intent, "createplace")) {
                placeNavigator.openPlaceEditor(this, "", false)
            }

            // "active_page" sets startTab. pagerAdapter is still null at this point in onCreate,
            // so the setCurrentItem branch is skipped and the tab is applied after the adapter is
            // built.
            val tabRedirect = if (intent.hasExtra("active_page")) intent.getIntExtra("active_page", -1) else -1
            if (tabRedirect >= 0) {
                startTab = tabRedirect
                val adapter = pagerAdapter
                if (adapter != null) {
                    viewPager.setCurrentItem(adapter.mapPosition(tabRedirect))
                }

                // Opening on the chat tab for one circle, or with no circle extra, marks the
                // active group's chat as read.
                val singleCircle = stringArrayExtra == null || stringArrayExtra.size == 1
                if (tabRedirect == 2 && singleCircle)
                    NotificationDataHelper.saveLastReadChatEventId(arrayOf<String?>(dataStore.activeGroupId), this)
            }

            val extra = intent.getStringExtra("start_activity")
            // A "CheckIn" start needs exactly one circle and runs GroupActivityRunnable kind 0
            // after 900 ms. Otherwise, a "ProfileFragment" start opens ProfileActivity for result
            // 100, but only when USER_ID is a stored UserModel; shared content is handled only in
            // this else branch.
            if ("CheckIn" == extra && stringArrayExtra != null && stringArrayExtra.size == 1) {
                Handler().postDelayed(GroupActivityRunnable(this, 0), 900)
            } else {
                if ("ProfileFragment" == extra) {
                    val id = intent.getStringExtra("USER_ID")
                    if (id != null && dataStore.getModel(id, UserModel::class.java) != null) {
                        val userIntent = Intent(this, ProfileActivity::class.java)
                        userIntent.putExtra("USER_ID", id)
                        startActivityForResult(userIntent, 100)
                        overridePendingTransition(R.anim.stay_activity,
                                R.anim.open_in_overview)
                    }
                }
                val sharingInfo = intent.getParcelableExtra<SharingInfo>("extra-sharing")
                // Shared content forces the chat tab and input bar. Shared text is placed with the
                // cursor at its end, and DispatchTask kind 19 runs on the input 200 ms later.
                if (sharingInfo != null) {
                    startTab = 2
                    val adapter = pagerAdapter
                    if (adapter != null) {
                        viewPager.setCurrentItem(adapter.mapPosition(2))
                    }

                    chatInputContainer.visibility = View.VISIBLE
                    messageInput.requestFocus()

                    val model = sharingInfo.text
                    if (model != null) {
                        messageInput.setText(model)
                        messageInput.setSelection(model.length)
                        val input: View = messageInput
                        input.postDelayed(DispatchTask(19, this, input), 200)
                    }

                    val imageUri = sharingInfo.imageUri
                    if (imageUri != null) {

                        // A shared image goes from its Uri through the prepared
                        // DefaultMediaUploader, then the i_2 step built with the active group id,
                        // then UploadStep kind 17, each joined by a MappedSingle. Results are
                        // observed on workerScheduler; success goes to GroupActivityConsumer kind
                        // 11 and errors to kind 12.
                        val action = SingleBase.fromUri(imageUri)
                        val uploader = (mediaUploaderProvider.get() as DefaultMediaUploader).prepare(this, false)

                        val uploaded = MappedSingle(action, uploader, 0)
                        val apiProvider = chatRepositoryProvider.get() as ApiProvider
                        val activeGroupId = dataStore.activeGroupId
                        val attach = i_2(apiProvider as DefaultApiProvider, false, activeGroupId)
                        val imageModel = MappedSingle(uploaded, attach, 0)

                        val uploadStep = UploadStep(chatRepositoryProvider.get() as ApiProvider, 17)

                        val subsLink = MappedSingle(imageModel, uploadStep, 0).deliverOn(workerScheduler)
                        val onSuccess = GroupActivityConsumer(this, 11)
                        val onError = GroupActivityConsumer(this, 12)
                        val observer = ConsumerSingleObserver(onSuccess, onError)
                        subsLink.subscribe(observer)
                        disposables.add(observer)
                    }
                }
            }
        }

        tabBar.setActiveTab(0)
        AnalyticsHelper.logEvent("map_screen_shown", null, analytics)

        viewPager.setPageTransformer(false, PageEffect())
        // One page is kept alive on each side of the current one.
        viewPager.offscreenPageLimit = 1
        pagerAdapter = GroupPagerAdapter(this, dataStore, supportFragmentManager, viewPager, tabBar)
        // Applies startTab without animation; the redirects above only stored it.
        viewPager.setCurrentItem(pagerAdapter!!.mapPosition(startTab), false)
        // Listener kinds 0 to 5 go to the main FAB, places FAB, message field click, first bottom
        // panel, chat button and location button.
        mainFab.setOnClickListener(GroupClickListener(this, 0))
        placesFab.setOnClickListener(GroupClickListener(this, 1))
        messageInput.setOnEditorActionListener(GroupEditorActionListener(this))
        messageInput.setOnClickListener(GroupClickListener(this, 2))
        messageInput.addTextChangedListener(GroupTextWatcher(this))
        searchIcon.setColorFilter(ContextHelper.getColor(this, R.color.tab_indicator_selected))

        val first_bottom_panel = findViewById<View>(R.id.bottom_panel_first)
        first_bottom_panel.setOnClickListener(GroupClickListener(this, 3))

        val chatBtn = findViewById<ImageButton>(2131362080)
        chatBtn.setColorFilter(ContextHelper.getColor(this, R.color.tab_indicator_selected))
        chatBtn.setOnClickListener(GroupClickListener(this, 4))
        locationButton.setColorFilter(ContextHelper.getColor(this, R.color.tab_indicator_selected))
        locationButton.setOnClickListener(GroupClickListener(this, 5))

        pagerAdapter!!.updateTabs(true)

        // The first onCreate, with an empty "app_started_before" setting, only stores "true";
        // later ones call c_2.m(this).
        if (TextUtils.isEmpty(dataStore.loadSetting("app_started_before"))) {
            dataStore.saveSetting("app_started_before", "true")
        } else {
            com.bumptech.glide.c_2.m(this)
        }

        accountRefreshReceiver = ActivityCallback(this, 4)
        ContextHelper.registerReceiver(this, accountRefreshReceiver, IntentFilter("net.zalmevex.android.ACCOUNT_REFRESHED"), Context.RECEIVER_NOT_EXPORTED)

        handler = Handler()
        handler.postDelayed(GroupActivityRunnable(this, 1), TimeUnit.SECONDS.toMillis(10))

        shareLastKnownLocation()

        // Subscribes on the main thread to the event repository's store through MappedStream and
        // PaywallEvent with kind 25 steps. CallbackDispatcher kind 24 receives the active group id
        // read now, so a later change of active group does not reach this subscription; errors go
        // to StaticCallbacks kind 14.
        val activeGroupId = dataStore.activeGroupId
        val eventStore = locationTracker.store
        val disposable = PaywallEvent(
                MappedStream(eventStore, ShapeMedium(25), 1),
                TextStyleBody(25),
                0)
                .deliverOn(MainThread.scheduler())
                .subscribe(
                    CallbackDispatcher(24, this, activeGroupId),
                    StaticCallbacks(14)
                )

        disposables.add(disposable)

        // Forcing the permission overlay asks under code 3433, which onActivityResult handles
        // before its RESULT_OK check.
        if (intent.hasExtra("extra-force-location-permission-overlay")) {
            requestLocationPermission(3433)
        }
        // GroupActivityRunnable kind 2 runs one second after onCreate on a separate main-looper
        // Handler, not the handler field.
        Handler(Looper.getMainLooper()).postDelayed(GroupActivityRunnable(this, 2), 1000)

        val circle = dataStore.activeGroup
        // Push actions: 91113 and 91114 open GroupSheet for the active circle and need one; 91111
        // and 91112 open the place editor with a null search; 91116 opens the paywall from GROUP;
        // 91119 selects tab bar position 2. Any positive value, known or not, is then removed and
        // reset.
        if (pushStartAction > 0) {
            if (pushStartAction == 91114 && circle != null) {
                val sheet = GroupSheet()
                sheet.setGroupId(circle.id)
                sheet.show(this)
            } else if (pushStartAction == 91113 && circle != null) {
                val sheet = GroupSheet()
                sheet.setGroupId(circle.id)
                sheet.show(this)
            } else if (pushStartAction == 91111) {
                placeNavigator.openPlaceEditor(this, null, false)
            } else if (pushStartAction == 91112) {
                placeNavigator.openPlaceEditor(this, null, false)
            } else if (pushStartAction == 91116) {
                Logger.debug("[FO] startFromGroup")
                PaywallStarter.start(this, LaunchSource.GROUP)
            } else if (pushStartAction == 91119) {
                pagerAdapter!!.selectTab(2)
            }

            intent.removeExtra("pushStartAction")
            pushStartAction = -1
        }

        AnalyticsHelper.logEvent("group_opened", null, analytics)

        // For non-payers
        Logger.debug("[FO] Trying to show paywall or rate")
        // The non-payers daily paywall is checked only with an active group, the remote config
        // entry present and enabled, and FeatureFlags2.enabled false. The result is stored back
        // into FeatureFlags2.enabled, so after one showing, later checks are skipped while that
        // flag stays true.
        if (dataStore.activeGroup != null) {
            val payers = remoteConfig.universalPaywall.nonPayersOtherPlansPaywall
            val preferences = this.preferences
            val billingRepository = this.billingRepository
            val shouldShowNonPayersDailyPaywall: Boolean
            if (payers != null && payers.enabled && !FeatureFlags2.enabled) {
                val firstGroupTime = Components.installInfo(this).installTime()
                val payersUsedPaywall = preferences.nonPayersPaywallUsed
                // Whole days since install, truncated: 13 days 23 hours gives 13, which is below
                // the 14-day minimum checked below.
                val payersUsedApp = TimeUnit.DAYS.convert(System.currentTimeMillis() - firstGroupTime,
                        TimeUnit.MILLISECONDS).toInt()
                TimeUnit.MINUTES.convert(System.currentTimeMillis() - firstGroupTime, TimeUnit.MILLISECONDS)
                val isNewerDailyPaywallTime = com.bumptech.glide.c_2.j(preferences.lastDailyPaywallTime)
                val lastDailyPaywallTime = preferences.lastDailyPaywallTime
                val currentTimeMillis = System.currentTimeMillis()
                val currentTimeMillis1 = System.currentTimeMillis()
                val windowStart = Calendar.getInstance()
                val windowEnd = Calendar.getInstance()
                windowEnd.timeInMillis = currentTimeMillis1
                windowStart.timeInMillis = currentTimeMillis - 1200000
                val wasShownRecently = lastDailyPaywallTime < windowEnd.timeInMillis &&
                        lastDailyPaywallTime > windowStart.timeInMillis
                val dailyPaywallCount = preferences.getDailyPaywallCount()

                // Eligible when the c_2.j check on the last showing time is false, or when the
                // stored count is below payers.frequency.
                val isEligiblePeriodicPaywall = !isNewerDailyPaywallTime ||
                        dailyPaywallCount < payers.frequency
                if (wasShownRecently) {
                    payers.frequency
                }

                // All four conditions must hold. Example: 20 days since install, not premium,
                // paywall never used, count 0 with frequency 1 shows it. The time is then stored
                // and the count saved as the frequency itself, so the count condition fails next
                // time.
                shouldShowNonPayersDailyPaywall =
                        payersUsedApp >= 14 && !billingRepository.isPremium() &&
                                isEligiblePeriodicPaywall && !payersUsedPaywall

                if (shouldShowNonPayersDailyPaywall) {
                    preferences.setLastDailyPaywallTime(System.currentTimeMillis())
                    preferences.saveDailyPaywallCount(payers.frequency)
                }

                FeatureFlags2.enabled = shouldShowNonPayersDailyPaywall
            } else {
                shouldShowNonPayersDailyPaywall = false
            }

            if (shouldShowNonPayersDailyPaywall) {
                Logger.debug("[FO] startDailyPaywall")
                PaywallStarter.start(this, LaunchSource.DAILY_PAYWALL)
            }
        }

        // Signs in anonymously to Firebase when no user is signed in; the returned task is not
        // awaited or observed here.
        val auth = FirebaseAuth.getInstance()
        if (auth.currentUser == null) {
            auth.signInAnonymously()
        }
        // Consent gathering starts before the ad block below, whose manager checks canRequestAds.
        adLoadController.attach(this)

        // Native ad load: remote config must enable tab-screen banners and the user must not be
        // premium. The manager also requires consent to request ads, no load in progress, and
        // again no premium. Any previous ad is destroyed and loading is set before loadAd, so a
        // second onCreate during the load skips it; onDestroy resets loading.
        if (remoteConfig.adsConfig().tabScreensNativeBanner.enable && ! billingRepository.isPremium())  {
            val adManager = nativeAdLoader

            val onLoaded = GroupActivityConsumer(this, 5)
            val onFailed = GroupActivityConsumer(this, 6)
            val onOpened = GroupActivityConsumer(this, 7)
            val onClosed = GroupActivityConsumer(this, 8)
            val onNativeAd = GroupActivityConsumer(this, 10)
            if (adManager.consentInformation.canRequestAds() && !adManager.loading &&
                    !adManager.billingRepository.isPremium()) {
                // The closed and opened callbacks are stored as the manager's primary and
                // secondary listeners.
                adManager.onAdClosed = onClosed
                adManager.onAdOpened = onOpened
                adManager.nativeAd?.destroy()
                adManager.nativeAd = null
                adManager.loading = true
                val adContext = adManager.context
                val loader = AdLoader.Builder(adContext, adContext.getString(2131886147))
                        .forNativeAd(NativeAdCallback(adManager, onLoaded, onNativeAd, 16))
                        .withAdListener(e_2(adManager, onFailed))
                        .withNativeAdOptions(NativeAdOptions.Builder().setMediaAspectRatio(2).build())
                        .build()
                loader.loadAd(AdRequest.Builder().build())
            }
        }

        // Takes only the first purchases emission, keeps it when StaticCallbacks kind 15 accepts
        // it, and passes it to GroupActivityConsumer kind 4. An empty stream or a rejected value
        // completes without a call.
        val purchases = FilteredMaybe(FirstElementMaybe(billingRepository.purchases()), StaticCallbacks(15))
        val subscriber = MaybeCallbackObserver(
                GroupActivityConsumer(this, 4),
                StaticCallbacks(14),
                Actions.NONE
        )
        purchases.subscribe(subscriber)
        disposables.add(subscriber)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_group, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Nulls the adapter first so onPrepareOptionsMenu stops showing the menu, then releases
     * subscriptions, the receiver, handler callbacks, popup, dialog and native ad state before
     * super.onDestroy. The isInitialized check avoids reading the ad manager before onCreate has
     * assigned it.
     */
    override fun onDestroy() {
        pagerAdapter = null
        disposables.dispose()
        unregisterReceiver(accountRefreshReceiver)
        handler.removeCallbacksAndMessages(null)
        keyboardController?.dismiss()
        keyboardController = null
        dialog?.dismiss()
        dialog = null

        if (::nativeAdLoader.isInitialized) {
            val load = nativeAdLoader
            load.nativeAd?.destroy()
            load.nativeAd = null
            load.loading = false
        }

        super.onDestroy()
    }

    /**
     * Home leaves for the group picker with the finish animation; the avatar item opens the alert
     * launcher through startFromAlert.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        if (itemId == android.R.id.home) {
            openGroupPicker(true)
            return true
        } else if (itemId == R.id.avatar_default_image) {
            placeNavigator.openFromMenu(this)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * When pausing, stops a running pull-to-refresh spinner on the list fragment and clears its
     * drawing cache and animation.
     */
    override fun onPause() {
        super.onPause()
        pagerAdapter!!.listFragment().refreshLayout?.let {
            if (it.refreshing) {
                it.isRefreshing = false
                it.destroyDrawingCache()
                it.clearAnimation()
            }
        }
    }

    /**
     * Returning false while the adapter is null keeps the menu from being shown.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        if (pagerAdapter == null) return false
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Every permission result, whatever its code, is forwarded to the map host fragment after
     * super.
     */
    public override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>,
            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        pagerAdapter!!.mapHostFragment().onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * When elapsedRealtime is more than 5000 past the stored pausing time, the menu is invalidated
     * and the active circle is synced; for example, a stored 10000 with now 16000 gives 6000, so
     * it syncs. The alert title and bar, backPressEnabled and the last known location are then
     * refreshed.
     */
    override fun onResume() {
        super.onResume()
        updateGroupHeader()
        refreshChatBadgeAndTabs(true)

        val pausingTime = FamilonetPreferences.getPausingTime(this)
        if (SystemClock.elapsedRealtime() - pausingTime > 5000) {
            supportInvalidateOptionsMenu()
            circleSyncManager.syncCircles(arrayOf<String?>(dataStore.activeGroupId))
        }
        updateAlertUiAndBar()
        backPressEnabled = true
        shareLastKnownLocation()
    }

    /**
     * Hides the auth loading view by passing true. On the map tab, it subscribes the map to
     * locations with the reason "Map tab selected" and refreshes the location once the map is
     * ready.
     */
    override fun onStart() {
        super.onStart()
        updateAuthProgress(true)
        if (getCurrentTabType() == 0) {
            val mapFragment = pagerAdapter!!.mapHostFragment().mapFragment
            if (mapFragment != null) {
                mapFragment.trackSelection(this, "Map tab selected")
                val mapController = mapFragment.mapController
                if (mapController != null && mapFragment.isMapReady) {
                    mapController.refresh()
                }
            }
        }
    }

    /**
     * Cancels the dialog. On the map tab it closes the map details; on the chat tab it marks the
     * active group's chat as read.
     */
    override fun onStop() {
        super.onStop()
        dialog?.cancel()
        if (getCurrentTabType() == 0) {
            val mapFragment = pagerAdapter!!.mapHostFragment().mapFragment
            if (mapFragment != null) {
                mapFragment.closeDetails(false, false)
            }
        } else if (getCurrentTabType() == 2) {
            NotificationDataHelper.saveLastReadChatEventId(arrayOf<String?>(dataStore.activeGroupId), this)
        }
    }

    override fun shouldSkipStartup(): Boolean {
        return !backPressEnabled
    }

    /**
     * An alert sets the action bar title from a string resource, and showAlertSnackbar then shows
     * or dismisses the bar, acting only on tab type 1. Without an alert, the title is left
     * unchanged.
     */
    fun updateAlertUiAndBar() {
        val hasAlert = hasPendingAlert()
        if (hasAlert) {
            supportActionBar!!.setTitle(2131886170)
        }
        showAlertSnackbar(hasAlert)
    }

    /**
     * Trims characters up to space from the typed text. With an image model, its circle is the
     * target; otherwise the active group is. A null from createMessage leaves the input as it is;
     * otherwise the message is queued, the input cleared, and the chat adapter built first when
     * missing.
     */
    fun sendChatMessage(preparedModel: ImageModel?) {
        val model = messageInput.text.toString().trim { it <= ' ' }
        val imageId = if (preparedModel != null) preparedModel.circle else dataStore.activeGroupId
        val eventModel = ChatHelper.createMessage(ImageConverter.toAttachment(preparedModel), model, imageId, this)
        if (eventModel != null) {
            ChatHelper.enqueueEventModel(eventModel, this)
            messageInput.setText("")

            val chatFragment = pagerAdapter!!.chatFragment()!!
            var adapter = chatFragment.adapter
            if (adapter == null) {
                chatFragment.createAdapter()
                adapter = chatFragment.adapter
            }
            if (adapter != null) {
                // Each list is changed under its own lock. The new event goes to index 0 of
                // events, visibleEvents is rebuilt from all events via buildRows, and the list
                // then scrolls to its last row.
                synchronized(adapter.events) {
                    adapter.events.add(0, eventModel)
                }
                synchronized(adapter.visibleEvents) {
                    adapter.visibleEvents.clear()
                    adapter.visibleEvents.addAll(adapter.filter(adapter.events))
                }
                adapter.notifyDataSetChanged()
                val listView = chatFragment.listView
                listView.setSelection(listView.count - 1)
            }

            AnalyticsHelper.logEvent("chat_message_sent", null, analytics)
        }
    }

    /**
     * True shows or dismisses the bar according to the pending alert, still only on tab type 1;
     * false dismisses the stored bar on any tab.
     */
    fun updateSnackbarState(atChat: Boolean) {
        if (atChat) {
            showAlertSnackbar(hasPendingAlert())
            return
        }
        snackbar?.dismissWith(3)
    }

    /**
     * Hiding always closes the keyboard and emoji popup first, and animation runs only on a
     * change. Showing slides the input bar from the bottom-margin dimension to 0; hiding slides it
     * from its current spot to that offset. Both take 200 ms, with VisibilityAnimatorListener
     * kinds 0 and 1 on the bar.
     */
    fun animateBottomBar(show: Boolean) {
        if (!show) {
            KeyboardUtils.hide(messageInput)
            keyboardController!!.dismiss()
        }
        if (show && chatInputContainer.visibility != View.VISIBLE) {
            val view: View = chatInputContainer
            val mainCallback: ObjectAnimator = ObjectAnimator.ofFloat(
                view,
                "translationY",
                (resources.getDimensionPixelSize(R.dimen.chat_bottom_panel_margin_bottom)
                            ).toFloat(), 0f
            )
            mainCallback.duration = 200
            mainCallback.addListener(
                    VisibilityAnimatorListener(
                        view,
                        0
                    )
            )
            mainCallback.start()
        } else if (!show && chatInputContainer.visibility == View.VISIBLE) {
            run {
                val view: View = chatInputContainer
                val mainCallback: ObjectAnimator = ObjectAnimator.ofFloat(
                    view,
                    "translationY",
                    (resources.getDimensionPixelSize(R.dimen.chat_bottom_panel_margin_bottom)
                                ).toFloat()
                )
                mainCallback.duration = 200
                mainCallback.addListener(
                    VisibilityAnimatorListener(
                        view,
                        1
                    )
                )
                mainCallback.start()

            }
        }
    }

    /**
     * Reuses the toolbar's header_container, inflating include_circle_header into the toolbar only
     * the first time. The premium badge follows the circle's premium flag and gets the kind 6
     * listener only for non-premium users; setOnClickListener makes a view clickable again. The
     * header's kind 7 listener is set even without an active circle.
     */
    fun updateGroupHeader() {
        val circle = dataStore.activeGroup
        val view = (toolbar.findViewById<View>(R.id.header_container)
                ?: LayoutInflater.from(this).inflate(R.layout.include_circle_header, toolbar, true)
                .findViewById<View>(R.id.header_container))!!
        val title = view.findViewById<TextView>(R.id.header_title)!!
        val image = view.findViewById<RoundImageView>(R.id.header_image)!!
        val premium = view.findViewById<ImageView>(R.id.header_premium)!!
        if (circle != null) {
            premium.visibility = if (circle.isPremium) View.VISIBLE else View.GONE
            if (!billingRepository.isPremium()) {
                premium.setOnClickListener(GroupClickListener(this, 6))
            } else {
                premium.isClickable = false
                premium.isFocusable = false
            }
            title.text = dataStore.getGroupName(circle)
            imageLoader.load(circle).into(image)
        }
        view.setOnClickListener(
                GroupClickListener(this, 7)
        )
    }

    /**
     * Runs only when LocationCache has nothing for the user in the active group, location
     * permission is granted and a user exists. GPS's last known fix is tried first and the network
     * provider's second; a fix found is cached as a "livetracking" model.
     */
    fun shareLastKnownLocation() {
        val user = dataStore.currentUser
        if (LocationCache.find(dataStore, dataStore.activeGroupId,
                        user) == null && AppUtils.hasLocationPermission(this)) {
            if (user != null) {
                val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
                var location: Location? = null
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                }
                if (location == null && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                }
                if (location != null) {
                    val locationModel = LocationModel(user, location,
                            "livetracking")
                    LocationCache.save(dataStore, locationModel, dataStore.activeGroupId)
                }
            }
        }
    }

    /**
     * The bottom margin is the dimension plus the inset; for example, 40 px and a 24 px inset give
     * 64 px for both FABs. The isInitialized checks skip any FAB not yet bound, and layoutParams
     * is reassigned so the new margin is applied.
     */
    fun adjustFabMargins(bottomInset: Int) {
        // Skip when the activity is going away
        if (!isFinishing && !isDestroyed) {
            val bottomMargin = resources.getDimensionPixelSize(2131165320) + bottomInset

            if (::mainFab.isInitialized) {
                mainFab.run {
                    if (layoutParams is ViewGroup.MarginLayoutParams) {
                        val params = layoutParams as ViewGroup.MarginLayoutParams
                        params.bottomMargin = bottomMargin
                        layoutParams = params
                    }
                }
            }

            if (::placesFab.isInitialized) {
                placesFab.run {
                    if (layoutParams is ViewGroup.MarginLayoutParams) {
                        val params = layoutParams as ViewGroup.MarginLayoutParams
                        params.bottomMargin = bottomMargin
                        layoutParams = params
                    }
                }
            }
        }
    }

    companion object {

        const val NO_FLAGS = 0

        /**
         * "start_from_notification" stops onCreate from finishing a brought-to-front instance, and
         * the circle ids drive the single-circle or picker choice. FLAG_CANCEL_CURRENT replaces an
         * earlier PendingIntent with the same notificationId.
         */
        @JvmStatic
        fun createPendingIntent(context: Context, notificationId: Int, circleIds: Array<String>?): PendingIntent {
            return PendingIntent.getActivity(context, notificationId,
                    Intent(context, GroupActivity::class.java)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .putExtra("start_from_notification", true)
                            .putExtra("circle", circleIds),
                    PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        }

        /**
         * Passes on whether the caller's intent carried the force-overlay and from_splash_screen
         * extras, so the 3433 permission request in onCreate follows the caller's launch.
         */
        @JvmStatic
        fun startWithInvitationCode(activity: BaseActivity, shareSheet: Boolean) {
            activity.startActivity(Intent(activity, GroupActivity::class.java).putExtra("extra-open-invitation-code", shareSheet).putExtra("extra-force-location-permission-overlay", activity.intent.hasExtra("extra-force-location-permission-overlay")).putExtra("from_splash_screen", activity.intent.hasExtra("from_splash_screen")))
            activity.overridePendingTransition(R.anim.activity_in_animation,
            R.anim.activity_out_animation)
        }

        /**
         * The page reaches onCreate through "active_page" and becomes startTab there.
         */
        @JvmStatic
        fun startOnPage(activity: Activity, page: Int) {
            val intent = Intent(activity, GroupActivity::class.java)
            intent.putExtra("active_page", page)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation)
        }
    }

}

// The members this screen calls under the names of the classes it was written against.
private fun GroupPagerAdapter.mapPosition(position: Int): Int = toLayoutPosition(position)
/**
 * The flag given to updateTabs goes straight to refreshFragments.
 */
private fun GroupPagerAdapter.updateTabs(loadEvents: Boolean) = refreshFragments(loadEvents)
private fun GroupPagerAdapter.chatFragment(): EventListFragment? = getChatFragment()
private fun GroupPagerAdapter.listFragment(): GroupListFragment = getListFragment()
private fun GroupPagerAdapter.mapHostFragment(): FamilyMapHostFragment = getMapFragment()
private fun GroupPagerAdapter.selectTab(position: Int) = onTabBarPositionSelected(position)
private fun GroupPagerAdapter.getFragment(position: Int): Fragment? = getFragmentAt(position)
private val FamilyMapHostFragment.mapFragment: FamilyMapFragment? get() = familyMap
/**
 * Callers read the result as "details handled": onBackPressed stops on true, and onStop ignores
 * it.
 */
private fun FamilyMapFragment.closeDetails(expand: Boolean, isRenderCall: Boolean): Boolean = setCardsExpanded(expand, isRenderCall)
private fun FamilyMapFragment.trackSelection(context: Context, reason: String) = subscribeLocations(context, reason)
private val FamilyMapFragment.mapController: GroupMapFragment? get() = mapFragment
private fun GroupMapFragment.refresh() = refreshLocation()
private val EventListFragment.adapter: EventListAdapter? get() = eventAdapter
private fun EventListFragment.createAdapter() = setupAdapter()
private val EventListAdapter.visibleEvents: ArrayList<EventListItem> get() = rows
private fun EventListAdapter.filter(events: List<EventModel>): ArrayList<EventListItem> = buildRows(events)
private fun AccountManager2.checkIn(user: UserModel?, location: LocationModel, onSuccess: callbacks2.Action, onError: callbacks2.ValueConsumer): Disposable =
    updateUserLocation(user, location, onSuccess, onError)
private fun UpsellProductType.isUpsellPlaces(upsale: Int): Boolean = upsale.isUpsellPlaces()
private fun BillingManager.isPremium(): Boolean = hasPremium()
private fun ZoneRepository.zones() = getZones()
private fun DeviceInfo.isAvailable(): Boolean = isNetworkConnected()
private fun DeviceInfo.installTime(): Long = getInstallTime()
/**
 * Only the first update is taken; if the update stream completes without one, firstOrError signals
 * NoSuchElementException.
 */
private fun PlayServicesLocationProvider.requestUpdates(request: LocationRequest): Single<Location> = locationUpdatesFor(request).firstOrError()
private fun AlertLauncher.openPlaceEditor(context: Context, search: String?, forResult: Boolean) = startFromPlaces(context, search, forResult)
private fun AlertLauncher.openFromMenu(context: Context) = startFromAlert(context)
private val SharingInfo.imageUri: Uri? get() = image
private val FamilonetPreferencesNew.nonPayersPaywallUsed: Boolean get() = getNonPayersPaywallUsed()
private val FamilonetPreferencesNew.lastDailyPaywallTime: Long get() = getLastDailyPaywallTime()
private fun ZalmevexServiceStarter.syncCircles(circleIds: Array<String?>) = refreshCircles(circleIds)
/**
 * The event argument is ignored; this is a plain dismiss().
 */
private fun Snackbar.dismissWith(event: Int) = dismiss()
/**
 * deliverOn and workOn map to observeOn and subscribeOn; retryTimes(n) resubscribes up to n times
 * after errors.
 */
private fun Completable.deliverOn(scheduler: Scheduler): Completable = observeOn(scheduler)
private fun Completable.workOn(scheduler: Scheduler): Completable = subscribeOn(scheduler)
private fun <T> Single<T>.deliverOn(scheduler: Scheduler): Single<T> = observeOn(scheduler)
private fun <T> Single<T>.workOn(scheduler: Scheduler): Single<T> = subscribeOn(scheduler)
private fun <T> Single<T>.retryTimes(times: Long): Single<T> = retry(times)
/**
 * The closed and opened callbacks live in the manager's primary and secondary listener slots.
 */
private var NativeAdManager.onAdClosed: GroupActivityConsumer?
    get() = primaryListener
    set(value) { primaryListener = value }
private var NativeAdManager.onAdOpened: GroupActivityConsumer?
    get() = secondaryListener
    set(value) { secondaryListener = value }
private val NativeAdManager.context: Context get() = application
private var AppSession.source: SessionSource?
    get() = placement
    set(value) { placement = value }
/**
 * The push id is kept in the session's lastPlacement, beside the source kept in placement.
 */
private var AppSession.pushId: String?
    get() = lastPlacement
    set(value) { lastPlacement = value }
/**
 * Bridges observePurchases into an Observable that forwards values, error and completion, and
 * disposes the inner subscription when the outer one is disposed.
 */
private fun BillingManager.purchases(): Observable<Boolean> = Observable.create { emitter ->
    val subscription = observePurchases().subscribe({ emitter.onNext(it) }, { emitter.onError(it) }, { emitter.onComplete() })
    emitter.setCancellable { subscription.dispose() }
}
private fun ConsentManager.attach(activity: BaseActivity) = gatherConsent(activity)
private val ZalmevexSwipeRefreshLayout.refreshing: Boolean get() = isRefreshing
private val AppComponent.checkInSender: ScopedProvider<*> get() = userInteractorProvider
private val AppComponent.familonet: ScopedProvider<*> get() = familonetProvider
private val AppComponent.dataStore: ScopedProvider<*> get() = dataStoreProvider
private val AppComponent.deviceInfo: ScopedProvider<*> get() = deviceInfoProvider
private val AppComponent.imageLoader: ScopedProvider<*> get() = imageLoaderProvider
private val AppComponent.serviceStarter: ScopedProvider<*> get() = serviceStarterProvider
/**
 * Each read returns a new ScopedProvider whose lambda builds a DefaultMediaUploader;
 * chatRepository does the same with an AvatarUploader.
 */
private val AppComponent.mediaUploader: ScopedProvider<*> get() = ScopedProvider { DefaultMediaUploader() }
private val AppComponent.chatRepository: ScopedProvider<*>
    get() = ScopedProvider { AvatarUploader(dataStoreProvider.get(), schedulerProvider.get(), serviceStarterProvider.get(), application) }
/**
 * workerScheduler comes from the main scheduler provider and uiScheduler from the io one.
 */
private val AppComponent.workerScheduler: ScopedProvider<*> get() = mainSchedulerProvider
private val AppComponent.uiScheduler: ScopedProvider<*> get() = ioSchedulerProvider
private val AppComponent.notificationFactory: ScopedProvider<*> get() = localPushManagerProvider
private val AppComponent.locationTracker: ScopedProvider<*> get() = eventBusProvider
private val AppComponent.analytics: ScopedProvider<*> get() = analyticsDispatcherProvider
private val AppComponent.context: Application get() = application
private val AppComponent.billing: ScopedProvider<*> get() = billingManagerProvider
private val AppComponent.session: ScopedProvider<*> get() = appSessionProvider
/**
 * The ad manager is built from the application, the billing manager and the consent manager's
 * consentInformation.
 */
private val AppComponent.nativeAds: ScopedProvider<*>
    get() = ScopedProvider { NativeAdManager(application, billingManagerProvider.get(), consentManagerProvider.get().consentInformation) }
private val AppComponent.consent: ScopedProvider<*> get() = consentManagerProvider
