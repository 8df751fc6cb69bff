/*
 * Runs the screen that lists the user's circles, and sends the user on to a single circle, to
 * circle creation, to onboarding or to a share target. onCreate resolves dependencies from the
 * application's injector registry and decides between logging in again and onboarding. It also
 * registers broadcast receivers, handles the launch intent and subscribes to updates and to a user
 * reload. updateGroupListUi rebuilds the adapter from DataStore circles paired with their newest
 * event, and onResume calls it again together with refreshAccount. Splash-overlay flags live in
 * the companion object and are shared by every instance in the process. compositeDisposable
 * collects subscriptions and cleanup, and onDestroy releases it.
 */
package net.zalmevex.android.activities

import account.AccountService
import account.AccountServiceImpl
import app.callbacks.CallbackDispatcher
import app.account2.AccountManager2
import analytics.AnalyticsUtils
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.text.TextUtils
import android.util.Log
import android.util.Pair
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import animation.AppUtils
import androidx.appcompat.app.ActionBarDrawerToggle
import appupdate.UpdateManagerFactory
import io.reactivex.functions.Action
import io.reactivex.internal.observers.CallbackCompletableObserver
import app.core2.ProxyHolder
import app.dialogs.CodeInputFragment
import com.bumptech.glide.c_2
import com.google.firebase.messaging.p_2
import app.support.CommonUtils
import app.dto.serializers.SortComparator
import app.profile.ContactSupportFragment
import config.ConfigRepository
import config.current
import android.content.SharedPreferences
import app.prefs.PreferencesStore
import app.core3.AppComponent as FamilonetDependencies
import app.di3.ScopedProvider
import app.injection2.AppComponent
import com.google.android.gms.tasks.Task
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import io.reactivex.disposables.Disposable
import onboarding.ObFlowRepository
import dependencyfactory.LazyFactory
import app.di.DeviceInfo
import disposables.CallbackDisposable
import disposables.DisposableBag
import app.drawer.GroupPickerDrawer
import drawerconfig.DrawerSetup
import encoding.TextCodec
import errors.ErrorConsumer
import grouplist.GroupAdapter
import groups.GroupLimitChecker
import injection.ActivityInjector
import java.util.Collections
import java.util.Date
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import listutils.CollectionUtils
import app.logging.Logger2
import navigation.navigateToIntroduction
import navigation.navigateToOnboarding
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.R
import net.zalmevex.android.api.Familonet
import net.zalmevex.android.feature.group.CreateGroupActivity
import net.zalmevex.android.group.picker.GroupPickerEmptyStateView
import net.zalmevex.android.intro.AnonymousRegistrationOverlayActivity
import net.zalmevex.android.model.CircleModel
import net.zalmevex.android.model.EventModel
import net.zalmevex.android.model.UserModel
import net.zalmevex.android.persistance.DataStore
import net.zalmevex.android.persistance.FamilonetPreferences
import net.zalmevex.android.persistance.NotificationDataHelper
import net.zalmevex.android.persistance.PreferencesNew
import net.zalmevex.android.persistance.RemoteConfig
import net.zalmevex.android.ui.loading.ZalmevexSwipeRefreshLayout
import onboarding.OnboardingState
import onboarding.OnboardingStep
import org.json.JSONException
import org.json.JSONObject
import permissions.LocationPermissions
import picker.AccountRefreshReceiver
import picker.ActivityReceiver
import app.activities.listeners.BaseActivity
import app.activities.listeners.GroupPickerAction
import app.activities.listeners.GroupPickerAnimator
import picker.GroupPickerListener
import picker.ReceiverAction
import javax.inject.Provider
import io.reactivex.Scheduler
import app.account.RefreshScheduler
import registration.RegistrationMode
import io.reactivex.android.schedulers.AndroidSchedulers
import share.ShareHelper
import app.invite.Sharing
import app.alerts.AnimatedView
import token.TokenDecoder
import analytics2.AnalyticsDispatcher
import analytics2.Event
import updates.UpdatesRepository
import android.view.WindowManager

/**
 * Views and dependencies are lateinit fields filled in onCreate, so every other callback assumes
 * onCreate has finished; touching one of them earlier throws UninitializedPropertyAccessException.
 */
open class GroupPickerActivity : BaseActivity(), View.OnClickListener {
    lateinit var swipeRefreshLayout: ZalmevexSwipeRefreshLayout
    lateinit var coordinatorLayout: CoordinatorLayout
    lateinit var containerLayout: RelativeLayout
    lateinit var accountRefreshReceiver: AccountRefreshReceiver
    lateinit var credentialsInvalidReceiver: ActivityReceiver
    @JvmField var label: String? = null
    lateinit var groupAdapter: GroupAdapter
    lateinit var accountServiceLazy: dagger.Lazy<AccountService>
    lateinit var shareHelper: ShareHelper
    lateinit var groupRecyclerView: RecyclerView
    lateinit var dataStore: DataStore
    lateinit var groupLimitChecker: GroupLimitChecker
    lateinit var toolbar: Toolbar
    lateinit var preferences: PreferencesNew
    lateinit var powerHelper: DeviceInfo
    lateinit var familonet: Familonet
    lateinit var updatesRepository: UpdatesRepository
    lateinit var analyticsTracker: AnalyticsDispatcher
    lateinit var mainScheduler: Scheduler
    lateinit var ioScheduler: Scheduler
    lateinit var drawerController: GroupPickerDrawer
    lateinit var remoteConfig: RemoteConfig
    /**
     * Set in onCreate from an ACTION_SEND launch intent (null otherwise); openGroup checks it
     * first and forwards it to GroupActivity instead of the usual routing.
     */
    @JvmField var sharingContent: Sharing? = null
    lateinit var onboardingState: OnboardingState
    lateinit var emptyStateView: GroupPickerEmptyStateView
    @JvmField var splashView: AnimatedView? = null
    lateinit var progressBar: ProgressBar
    /**
     * Guards the automatic create-circle action in updateGroupListUi so it fires at most once per
     * activity instance, even though onResume and the user reload both rebuild the list.
     */
    @JvmField var inviteDialogShown = false
    @JvmField val inProgress = AtomicBoolean(false)
    /**
     * Holds the login call, the updates and user-reload subscriptions and the purchase-receiver
     * cleanup; onDestroy disposes all of them together.
     */
    @JvmField val compositeDisposable = DisposableBag()

    /**
     * Records the share click with placement "zalmevex" before handing off to ShareHelper, so the
     * event is logged even if the share sheet is dismissed.
     */
    fun shareApp() {
        val tracker = analyticsTracker
        tracker.trackEvent(Event("share_app_clicked", AnalyticsUtils.paramsOf("placement", "zalmevex")))
        shareHelper.shareInvite(this)
    }

    /**
     * Stores the chosen id as the active group first, then picks one of three routes in order:
     * pending share content, unread events, or the invitation-code start; only the first matching
     * route runs.
     */
    fun openGroup(groupId: String?, isFromSelectCircle: Boolean) {
        // GroupActivity is started without the group id as an extra, so it has to find the target
        // through this stored active id; that is why this comes before any branch.
        dataStore.setActiveGroupId(groupId)
        val sharing = sharingContent
        // Share content takes priority over unread events; the location-overlay and splash flags
        // are copied as booleans from whether this activity's own intent carries them.
        if (sharing != null) {
            startActivity(
                Intent(this, GroupActivity::class.java).putExtra("extra-sharing", sharing)
                    .putExtra(
                        "extra-force-location-permission-overlay",
                        intent.hasExtra("extra-force-location-permission-overlay"),
                    )
                    .putExtra("from_splash_screen", intent.hasExtra("from_splash_screen"))
            )
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left)
            return
        }
        // When the circle has any new events for the current user, GroupActivity opens with
        // "active_page" 2 instead of its default page.
        if (NotificationDataHelper.getNewEventCount(dataStore.userId, groupId, this) > 0) {
            val groupActivityIntent = Intent(this, GroupActivity::class.java)
            groupActivityIntent.putExtra("active_page", 2)
            startActivity(groupActivityIntent)
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left)
            return
        }
        GroupActivity.startWithInvitationCode(this, isFromSelectCircle)
    }

    /**
     * Invalidates the options menu, then asks RefreshScheduler to refresh the account with update
     * behaviour "WITH_STATUS"; the intent is built here and never started as an activity.
     */
    fun refreshAccount() {
        supportInvalidateOptionsMenu()
        Logger2.tag("RefreshAccountService").info("Starting via GroupPickerActivity refresh")
        val refreshAccountIntent = Intent()
        refreshAccountIntent.putExtra("extra_update_behaviour", "WITH_STATUS")
        RefreshScheduler.handleRefreshIntent(application, dataStore, familonet, refreshAccountIntent)
    }

    /**
     * Pairs each stored circle with its newest event and feeds the sorted pairs to the adapter.
     * With no circles it shows a spinner, the empty state or the automatic create action instead,
     * depending on account state.
     */
    fun updateGroupListUi() {
        val circles = dataStore.circleList

        val latestEventsForCircle = ArrayList<Pair<CircleModel, EventModel?>>()

        for (circle in circles) {
            val circleId = circle.id
            val latestEvents = dataStore.getEventList(
                0, 1, null, latestEventTypes,
                false, null, false, null, false, circleId,
            )
            // Only index 0 of the result is used; a circle with none of latestEventTypes gets a
            // null event and still appears in the list.
            val recentEvent: EventModel? = if (latestEvents.isEmpty()) null else latestEvents[0] as EventModel
            latestEventsForCircle.add(Pair<CircleModel, EventModel?>(circle, recentEvent))
        }
        // Sorting happens before the adapter is filled, so the adapter shows the pairs in exactly
        // this order.
        Collections.sort(latestEventsForCircle, SortComparator(12))

        // Read before any visibility change so the branches below know whether the empty state has
        // to be hidden or may be shown.
        val isEmptyStateVisible = emptyStateView.visibility == View.VISIBLE

        val currentUser = dataStore.currentUser

        if (!CollectionUtils.isNullOrEmpty(circles)) {
            // Coming back from the empty state, both the empty view and the hidden action bar are
            // restored.
            if (isEmptyStateVisible) {
                emptyStateView.visibility = View.GONE
                supportActionBar!!.show()
            }
            val hasCircles = dataStore.circleList.size > 0
            val showVendorBatteryOptimization = hasCircles && preferences.shouldShowVendorBatteryOptimization()

            var showBatteryOptimization = false
            if (hasCircles) {
                // A battery-optimisation card is requested whenever this package is not exempt
                // from battery optimisation; the vendor-specific card is controlled separately by
                // the stored preference.
                val powerManager = powerHelper.context.getSystemService(Context.POWER_SERVICE) as PowerManager
                if (!powerManager.isIgnoringBatteryOptimizations("net.zalmevex.android")) {
                    showBatteryOptimization = true
                }
            }

            val adapter = groupAdapter
            adapter.showVendorBatteryOptimization = showVendorBatteryOptimization
            adapter.showBatteryOptimization = showBatteryOptimization
            adapter.isAnonymousAccount = currentUser.isAnonymousAccount
            val items = adapter.items
            // Items are cleared before refilling so that circles removed since the last rebuild
            // disappear; rebuildItems runs before notifyDataSetChanged so the view sees the final
            // list.
            items.clear()
            if (!CollectionUtils.isNullOrEmpty(latestEventsForCircle)) {
                items.addAll(latestEventsForCircle)
            }
            adapter.rebuildItems()
            adapter.notifyDataSetChanged()

            // A visible progress bar marks the first time circles arrive; it fades to INVISIBLE,
            // so later rebuilds skip this block.
            if (progressBar.visibility == View.VISIBLE) {
                AppUtils.fadeOut(progressBar, View.INVISIBLE)
                if (dataStore.allUsers.size > 1) {
                    // several accounts on this device: the user has been onboarded before
                    FamilonetPreferences.getSharedPreferences(this).edit().putBoolean("AlreadyOnboarded", true).apply()
                }
            }
        } else if (!isEmptyStateVisible) {
            // The user model reports circles that the local list does not yet hold, so the spinner
            // is shown and the method stops without showing the empty state.
            if (currentUser != null && currentUser.hasCircles()) {
                AppUtils.playEnterAnimation(progressBar, 800, 200)
                return
            }
            if (familonet.hasAccount()) {
                // With the invite-code option turned off by remote config and no circles,
                // create-circle opens automatically once; every other case shows the empty state
                // and hides the action bar.
                if (!remoteConfig.showHaveInviteCode() && dataStore.circleList.size == 0 && !inviteDialogShown) {
                    inviteDialogShown = true
                    // Create group directly
                    CommonUtils.createCircleAction(this, compositeDisposable, analyticsTracker, ProxyHolder(this))
                } else {
                    emptyStateView.visibility = View.VISIBLE
                    supportActionBar!!.hide()
                }

                // The status bar colour is changed only while no splash overlay is active, so it
                // does not override the overlay's colours.
                if (!splashOverlayActive) {
                    window.statusBarColor = ContextCompat.getColor(this, R.color.status_bar_group_picker)
                }
            }
        }
    }

    /**
     * Handles three request codes; any other code, and any non-matching result, falls through to
     * the base class.
     */
    final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only logs; it does not return, so the checks below still run for this request code.
        if (requestCode == 4693 && resultCode != Activity.RESULT_OK) {
            Logger2.error("Update flow failed! Result code: %s", resultCode)
        }

        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            navigateToIntroduction(this)
            return
        }
        // 600 is the code createGroup uses; the new circle's id comes back in the "circleId" extra
        // and is opened as if selected from the list.
        if (requestCode == 600 && resultCode == Activity.RESULT_OK) {
            val circleId = data!!.getStringExtra("circleId")
            if (circleId != null) {
                openGroup(circleId, true)
            }
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Back first closes an open drawer; only a closed drawer lets the base class handle back.
     */
    final override fun onBackPressed() {
        val drawer = drawerController.drawer
        val setup = drawer.setup as DrawerSetup
        val drawerLayout = setup.drawerLayout
        var isOpen = false
        // The drawer is treated as closed unless both the drawer layout and the slider layout
        // exist.
        if (drawerLayout != null && setup.sliderLayout != null) {
            isOpen = drawerLayout.isDrawerOpen(setup.gravity)
        }
        var handled = false
        if (isOpen) {
            drawer.close()
            handled = true
        }
        if (!handled) {
            super.onBackPressed()
        }
    }

    /**
     * Click handler for the empty state and its buttons; ids that are not listed are ignored.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.skipCircleIntroduction -> createGroup()
            R.id.openDrawerButton -> {
                val drawer = drawerController
                AnalyticsUtils.trackEvent("menu_opened", null, drawer.analytics)
                val setup = drawer.drawer.setup as DrawerSetup
                val drawerLayout = setup.drawerLayout
                if (drawerLayout != null && setup.sliderLayout != null) {
                    drawerLayout.openDrawer(setup.gravity)
                }
            }
            R.id.enterCodeButton -> CodeInputFragment().open(this, null)
            // Both ids start the same create-circle action used by updateGroupListUi.
            R.id.joinGroupButton, R.id.swapAccountsOption -> CommonUtils.createCircleAction(
                this, compositeDisposable, analyticsTracker, ProxyHolder(this)
            )
        }
    }

    /**
     * Binds views, resolves dependencies, then splits into re-login or onboarding before wiring
     * receivers, launch-intent actions, subscriptions and the app-update check.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Views are looked up by raw resource ids right after this layout is set, so they must
        // exist in it.
        setContentView(2131558439)
        groupRecyclerView = findViewById(2131362380)
        toolbar = findViewById(2131363033)
        emptyStateView = findViewById(2131362373)
        progressBar = findViewById(2131362381)
        swipeRefreshLayout = findViewById(2131362386)
        coordinatorLayout = findViewById(2131362383)
        containerLayout = findViewById(2131362371)
        val toolbarLogo = findViewById<ImageView>(2131363034)
        // A missing logo drawable only logs a warning, so the screen still opens without the
        // toolbar logo.
        try {
            toolbarLogo.setImageResource(2131231336)
        } catch (e: Resources.NotFoundException) {
            Logger2.tree.warn(e, "Drawable logo_familoapp not found - skipping toolbar logo")
        } catch (e: Exception) {
            Logger2.tree.warn(e, "Unexpected error while setting toolbar logo")
        }

        val typeface = FamilonetApplication.defaultTypeface
        // The injector is found by this activity's class in the application's provider registry,
        // and every dependency below is read from its component.
        val injector = (FamilonetApplication.from(applicationContext).injectors.get(javaClass) as Provider<*>)
            .get() as ActivityInjector
        val component = injector.component
        // The account service is wrapped lazily and created on the first get(), which is the
        // re-login or the user reload below.
        accountServiceLazy = LazyFactory.create(component.accountServiceProvider)
        shareHelper = component.shareHelperProvider.get()
        dataStore = component.dataStoreProvider.get()
        groupLimitChecker = component.groupLimitCheckerProvider.get()
        preferences = component.preferencesProvider.get()
        powerHelper = component.deviceInfoProvider.get()
        familonet = component.familonetProvider.get()
        val storeDependencies = component.storeDependenciesProvider.get()
        updatesRepository = component.updatesRepositoryProvider.get()
        val analyticsService = component.analyticsServiceProvider.get()
        analyticsTracker = component.analyticsTrackerProvider.get()
        val billingManager = component.billingManagerProvider.get()
        mainScheduler = component.mainSchedulerProvider.get()
        ioScheduler = component.ioSchedulerProvider.get()
        remoteConfig = component.remoteConfigProvider.get()
        onboardingState = component.onboardingStateProvider.get()

        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)

        // The three GroupPickerAction callbacks differ only by their index; the adapter receives
        // them in this order.
        groupAdapter = GroupAdapter(
            this,
            GroupPickerAction(this, 0),
            GroupPickerAction(this, 1),
            GroupPickerAction(this, 2),
        )
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // The drawer controller has to exist before the toggle, because the toggle is bound to the
        // drawer layout taken from it.
        drawerController = GroupPickerDrawer(this)
        val drawer = drawerController

        // sync the toolbar drawer indicator with the current drawer state (open or closed at
        // creation)
        val drawerToggle = ActionBarDrawerToggle(
            this, (drawer.drawer.setup as DrawerSetup).drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close,
        )
        drawerToggle.syncState()

        // The adapter keeps its previous default user when the stored id is empty.
        val defaultUserId = dataStore.userId
        if (!TextUtils.isEmpty(defaultUserId)) {
            groupAdapter.settings.defaultUserId = defaultUserId
        }
        groupRecyclerView.layoutManager = LinearLayoutManager(this)
        groupRecyclerView.adapter = groupAdapter
        // Clicks on the empty state go to onClick, which routes them by view id.
        emptyStateView.setOnClickListener(this)

        Logger2.debug("[FO] GroupPickerActivity handleAccount")
        Logger2.debug("[FO] GroupPickerActivity handleAccount hasAccount = " + familonet.hasAccount())
        Logger2.debug("[FO] GroupPickerActivity handleAccount needShowMapStep = " + (onboardingState.step == OnboardingStep.MAP))

        val hasAccount = familonet.hasAccount()
        val disposables = compositeDisposable
        // The session is kept only with an account whose onboarding is at the MAP step; every
        // other combination goes to onboarding.
        if (hasAccount && onboardingState.step == OnboardingStep.MAP) {
            analyticsTracker.trackEvent(Event("zalmevex_screen_opened", null))

            val authToken = FamilonetPreferences.getAuthToken(applicationContext)
            val tokenExpires: Date?
            if (authToken != null) {
                // The third part of the decoded token holds the payload bytes; its "exp" claim is
                // read as seconds and turned into milliseconds for Date.
                val decodedToken = TokenDecoder.decode(authToken)
                tokenExpires = try {
                    val payload = JSONObject(TextCodec.decodeString(decodedToken.third as ByteArray))
                    Date(TimeUnit.SECONDS.toMillis(payload.getLong("exp")))
                } catch (e: JSONException) {
                    Logger2.warn(e)
                    null
                }
            } else {
                tokenExpires = null
            }

            // log in again when the token is unknown or expires within 12 hours
            if (tokenExpires == null || tokenExpires.time - System.currentTimeMillis() <= TimeUnit.HOURS.toMillis(12L)) {
                analyticsTracker.setUserId(dataStore.userId)
                val accountService = accountServiceLazy.get()
                val userId = dataStore.userId
                // The login subscription is kept in the bag so it is disposed if the activity is
                // destroyed before it finishes.
                disposables.add(
                    (accountService as AccountServiceImpl).login(
                        userId, null, true, false,
                        GroupPickerAction(this, 3), GroupPickerListener(this, 2),
                    )
                )
            }
        } else {
            Logger2.debug("[FO] GroupPickerActivity goToOnboarding")
            // The stored onboarding flow is read and written back unchanged before navigating to
            // onboarding.
            val onboardingFlow = preferences.onboardingFlow
            FamilonetApplication.from(this).log("GroupPickerActivity has no account")
            preferences.saveOnboardingFlow(onboardingFlow)
            navigateToOnboarding(this)
        }

        credentialsInvalidReceiver = ActivityReceiver(this, 1)
        accountRefreshReceiver = AccountRefreshReceiver(this)
        // Both receivers are registered as not exported, so only broadcasts sent from inside this
        // app reach them; onDestroy unregisters them.
        ContextCompat.registerReceiver(
            this, accountRefreshReceiver,
            IntentFilter("net.zalmevex.android.ACCOUNT_REFRESHED"), ContextCompat.RECEIVER_NOT_EXPORTED,
        )
        ContextCompat.registerReceiver(
            this, credentialsInvalidReceiver,
            IntentFilter("net.zalmevex.android.CREDENTIALS_INVALID"), ContextCompat.RECEIVER_NOT_EXPORTED,
        )
        // Pull-to-refresh is handled by GroupPickerListener with index 0.
        swipeRefreshLayout.setOnRefreshListener(GroupPickerListener(this, 0))

        val launchIntent = intent
        if (launchIntent != null) {
            // Only the first matching keyword branch runs; the "joingroup" case passes the "code"
            // query parameter of the intent data, or null when there is no data.
            if (c_2.e(launchIntent, "feedback")) {
                val tracker = analyticsTracker
                tracker.trackEvent(Event("feedback_form_clicked", AnalyticsUtils.paramsOf("placement", "group_picker")))
                ContactSupportFragment().show(supportFragmentManager, "ContactSupportDialog")
            } else if (c_2.e(launchIntent, "recommend")) {
                shareApp()
            } else if (c_2.e(launchIntent, "creategroup")) {
                createGroup()
            } else if (c_2.e(launchIntent, "joingroup")) {
                val codeInput = CodeInputFragment()
                val data = launchIntent.data
                codeInput.open(this, data?.getQueryParameter("code"))
            }

            // The verified flag starts GroupPickerAnimator 900 ms later on a Handler for the
            // current thread.
            if (launchIntent.getBooleanExtra("EXTRA_KEY_VERIFICATED", false)) {
                Handler().postDelayed(GroupPickerAnimator(this, 1), 900L)
            }

            var sharableIntent: Sharing? = null
            val intentType = launchIntent.type
            // A share intent needs a type that is not blank: image types read EXTRA_STREAM, text
            // types read EXTRA_TEXT, and any other type yields no Sharing.
            if (Intent.ACTION_SEND == launchIntent.action && !intentType.isNullOrBlank()) {
                var uri: Uri? = null
                var text: String? = null
                var isSupportedType = true
                if (intentType.startsWith("image/")) {
                    uri = launchIntent.getParcelableExtra(Intent.EXTRA_STREAM)
                } else if (intentType.startsWith("text/")) {
                    text = launchIntent.getStringExtra(Intent.EXTRA_TEXT)
                } else {
                    isSupportedType = false
                }
                if (isSupportedType) {
                    // The Sharing is built even when the stream or text extra is missing; the
                    // target circle comes from "circle-id-for-sharing".
                    sharableIntent = Sharing(uri, text, launchIntent.getStringExtra("circle-id-for-sharing"))
                }
            }

            // Always assigned, so a launch that is not a share clears any earlier share content.
            sharingContent = sharableIntent
            if (sharableIntent != null) {
                val circleId = sharableIntent.circleId
                // Without a target circle the share is kept in sharingContent, and openGroup uses
                // it when the user picks a circle later.
                if (circleId != null) {
                    openGroup(circleId, false)
                }
            }
        }

        val currentUser = dataStore.currentUser

        val MARCH_9TH_2020_IN_MILLIS = 1583712000000L

        // The reminder applies only to anonymous accounts registered more than 60000 ms after the
        // epoch and before MARCH_9TH_2020_IN_MILLIS.
        if (currentUser != null && currentUser.isAnonymousAccount && currentUser.registered != null
            && currentUser.registered.time > 60000L && currentUser.registered.time < MARCH_9TH_2020_IN_MILLIS
        ) {
            val settings = CommonUtils.entryPoint(this).reminderSettings.value
            val now = settings.clock.invoke().toLong()
            val store = settings.store
            val sharedPreferences = store.preferences
            // Defaults are 0 for the next time and 1 for the counter, so the first eligible launch
            // is due at once.
            val nextSchedule = sharedPreferences.getLong("anonymous-upgrade-next-schedule", 0L)
            val reminderCounter = sharedPreferences.getLong("anonymous-upgrade-reminder-counter", 1L)

            // The delay grows with the cube of the counter: counter 1 waits 1 h, counter 2 waits 8
            // h, counter 3 waits 27 h, up to 729 h at counter 9; at counter 10 the overlay stops,
            // so it is shown at most nine times.
            if (now >= nextSchedule && reminderCounter < 10L) {
                // The value comes first and the key second in these putLong calls.
                store.putLong(reminderCounter * reminderCounter * reminderCounter * 3600000L + now, "anonymous-upgrade-next-schedule")
                store.putLong(reminderCounter + 1L, "anonymous-upgrade-reminder-counter")
                startActivity(
                    Intent(this, AnonymousRegistrationOverlayActivity::class.java)
                        .putExtra("arg-mode", RegistrationMode.EXISTING_USER)
                )
            }
        }

        // Updates are fetched on the IO scheduler and delivered on the Android main thread; errors
        // go to ErrorConsumer.
        val updatesSource = updatesRepository.source
        val updatesSubscription = updatesSource
            .subscribeOn(ioScheduler)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(GroupPickerListener(this, 1), ErrorConsumer(14))
        // The signed-in user is reloaded from the backend; the list is rebuilt with it.
        val accountRefresh = (accountServiceLazy.get() as AccountManager2).loadUser(dataStore.userId)
            .subscribeOn(ioScheduler).observeOn(mainScheduler)
        // The list is rebuilt only when the user reload completes; errors are sent to the first
        // argument and skip the rebuild.
        val refreshObserver = CallbackCompletableObserver(CallbackDispatcher(16), Action { updateGroupListUi() })
        accountRefresh.subscribe(refreshObserver)
        // Both subscriptions go into the bag so onDestroy can dispose them.
        disposables.addAll(updatesSubscription, refreshObserver)

        val updateManager = UpdateManagerFactory.create(this)
        // The extra is removed after it is read, so the update check is forced only once per
        // launch intent.
        val checkUpdate = intent.getBooleanExtra("CHECK_UPDATE", false)
        intent.removeExtra("CHECK_UPDATE")
        updateManager.getUpdateInfo().addOnSuccessListener(p_2(this, checkUpdate, updateManager))

    }

    final override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_group_picker, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The subscriptions are disposed first; the receiver unregistration is guarded because
     * unregisterReceiver throws for a receiver that is not registered.
     */
    final override fun onDestroy() {
        super.onDestroy()
        compositeDisposable.dispose()
        try {
            unregisterReceiver(accountRefreshReceiver)
            unregisterReceiver(credentialsInvalidReceiver)
        } catch (e: Exception) {
            Logger2.warn(e)
        }
    }

    final override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == R.id.menu_item_add_circle) {
            // While the first load is still running (progress bar visible) the tap is consumed
            // without doing anything.
            if (progressBar.visibility != View.VISIBLE) {
                groupLimitChecker.addGroup(this)
            }
            return true
        }
        return super.onOptionsItemSelected(menuItem)
    }

    /**
     * A refresh spinner that is still running is stopped when the screen leaves, so it does not
     * keep running in the background.
     */
    final override fun onPause() {
        super.onPause()
        val refreshLayout = swipeRefreshLayout
        if (refreshLayout.isRefreshing) {
            refreshLayout.isRefreshing = false
            swipeRefreshLayout.destroyDrawingCache()
            swipeRefreshLayout.clearAnimation()
        }
    }

    final override fun onResume() {
        super.onResume()
        // Read before the extras may be removed further down in this method.
        val fromSplashScreen = intent.hasExtra("from_splash_screen")

        // The overlay is added once per process, since splashOverlayShown is shared by every
        // instance; onWindowFocusChanged plays it.
        if (intent.hasExtra("from_splash_screen") && !splashOverlayShown) {
            val overlay = AnimatedView(this)
            splashView = overlay
            overlay.setDuration(500L)
            overlay.setBackgroundColor(ContextCompat.getColor(this, 2131099856))
            overlay.setIconColor(ContextCompat.getColor(this, 2131100703))
            overlay.setIconResource(2131231063)
            overlay.setRemoveFromParentOnEnd(true)
            coordinatorLayout.addView(overlay)
            splashOverlayActive = true
            splashOverlayShown = true
        }

        // The location overlay opens the active group when forced by an extra, requested by
        // preferences, or just after the splash. It also needs the permission dialog to be
        // unavailable or only approximate location to be granted, plus an account.
        if ((intent != null && intent.getBooleanExtra("extra-force-location-permission-overlay", false)
                || preferences.shouldShowLocationPermissionOverlay() || fromSplashScreen && splashOverlayShown)
            && (!LocationPermissions.showLocationPermissionDialog(this) || LocationPermissions.isApproximateLocationOnly(this))
            && familonet.hasAccount()
        ) {
            // The triggers are cleared before navigating, so the next resume does not open the
            // group again.
            preferences.setShouldShowLocationPermissionOverlay(false)
            intent.removeExtra("extra-force-location-permission-overlay")
            intent.removeExtra("from_splash_screen")
            openGroup(dataStore.activeGroupId, false)
        }

        // The list is rebuilt from local data before the account refresh is started.
        updateGroupListUi()
        refreshAccount()

        // A new purchases receiver is registered on every resume; its ReceiverAction is wrapped in
        // a disposable in the bag, so its cleanup runs when onDestroy disposes the bag.
        val purchaseUpdatedReceiver = ActivityReceiver(this, 0)
        ContextCompat.registerReceiver(
            this, purchaseUpdatedReceiver,
            IntentFilter("com.android.vending.billing.PURCHASES_UPDATED"), ContextCompat.RECEIVER_NOT_EXPORTED,
        )
        val receiverAction = ReceiverAction(0, this, purchaseUpdatedReceiver)
        compositeDisposable.add(CallbackDisposable(receiverAction))
    }

    /**
     * The splash animation is posted to the main looper once the window gains focus, and the flags
     * are reset so it does not play again.
     */
    final override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (splashOverlayActive && splashView != null) {
            Handler(Looper.getMainLooper()).post(GroupPickerAnimator(this, 0))
            splashOverlayActive = false
            splashOverlayShown = true
        }
    }

    fun createGroup() {
        val limitChecker = groupLimitChecker
        // The limit comes from the current feature flags; example: with maxGroupCount 3 and 3
        // circles, the limit dialog is shown instead of CreateGroupActivity.
        val maxGroupCount = (CommonUtils.entryPoint(limitChecker.context).configRepository() as ConfigRepository)
            .current().flags.maxGroupCount
        val createIntent: Intent?
        if (limitChecker.dataStore.circleList.size < maxGroupCount) {
            createIntent = Intent(this, CreateGroupActivity::class.java)
        } else {
            val builder = AlertDialog.Builder(this)
            builder.setTitle(R.string.group_limit_dialog_title)
            val message = getString(R.string.group_limit_dialog_message, maxGroupCount)
            builder.setMessage(message)
            builder.setPositiveButton(android.R.string.ok, null)
            builder.show()
            createIntent = null
        }

        if (createIntent != null) {
            // Started with code 600, so onActivityResult opens the circle it returns.
            startActivityForResult(createIntent, 600)
        }
    }

    /**
     * These fields are static, so they are shared by all instances and kept for the whole process.
     */
    companion object {

        @JvmField
        var splashOverlayActive: Boolean = false
        @JvmField
        var splashOverlayShown: Boolean = false

        /**
         * The event types that count as a circle's "latest event" in updateGroupListUi.
         */
        @JvmField
        val latestEventTypes = intArrayOf(
            EventModel.Type.ZONEACTION_CREATED.id,
            EventModel.Type.MESSAGE_CREATED.id, EventModel.Type.CHECKIN_CREATED.id,
            EventModel.Type.CIRCLE_JOINED.id, EventModel.Type.ALERT_CREATED.id,
            EventModel.Type.CIRCLE_UPDATED.id, EventModel.Type.REQUEST_CREATED.id,
        )

        /** The same event types under the name the billing refresh reads. */
        @JvmField
        val DEFAULT_REQUESTED_EVENT = latestEventTypes
    }
}

// The members this screen calls under the names of the classes it was written against.
private val FamilonetApplication.injectors: Map<Any?, javax.inject.Provider<*>> get() = providerRegistry
private val AppComponent.onboardingStateProvider: ScopedProvider<ObFlowRepository> get() = obFlowRepositoryProvider
private val OnboardingState.step: OnboardingStep get() = getState()
/**
 * Forwards the disposables to the bag's e method.
 */
private fun DisposableBag.addAll(vararg disposables: Disposable): Boolean = e(*disposables)
private fun AppUpdateManager.getUpdateInfo(): Task<AppUpdateInfo> = appUpdateInfo
private fun FamilonetDependencies.configRepository(): Any = featureFlagsStore()
private val DeviceInfo.context: Context get() = application
/**
 * TextUtils.isEmpty treats null as empty, so an account with neither an email nor a phone counts
 * as anonymous.
 */
private val UserModel.isAnonymousAccount: Boolean get() = TextUtils.isEmpty(email) && TextUtils.isEmpty(phone)
private val PreferencesNew.onboardingFlow: String get() = getOnboardingFlow()
private fun FamilonetApplication.log(message: String) = Logger2.debug(message)
/**
 * Each read builds a new Lazy with the system clock and the "reminder-settings" store, so nothing
 * is cached between reads.
 */
private val FamilonetDependencies.reminderSettings: Lazy<ReminderSettings>
    get() = lazy { ReminderSettings({ System.currentTimeMillis() }, settingsFactory.create("reminder-settings")) }
private val PreferencesStore.preferences: SharedPreferences get() = sharedPreferences
private val GroupPickerDrawer.analytics: AnalyticsDispatcher get() = subscriptionManager

/** When the anonymous account's upgrade reminder is due: the clock and the preferences it is kept in. */
private class ReminderSettings(val clock: () -> Long, val store: PreferencesStore)
/**
 * Each read wraps the drawer in a new DrawerSetup; callers cast the result back to DrawerSetup.
 */
private val com.mikepenz.materialdrawer.Drawer.setup: Any get() = DrawerSetup(this)
private fun com.mikepenz.materialdrawer.Drawer.close() = closeDrawer()
