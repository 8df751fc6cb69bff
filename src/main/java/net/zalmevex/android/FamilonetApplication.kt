/*
 * Acts as the process-wide Application: onCreate builds the dependency graph, copies its providers
 * into the instance fields, then sets up crash reporting, logging, background work, emoji, night
 * mode and lifecycle observation, in that order. Other code reaches those objects either through
 * getSystemService with the SYSTEM_SERVICE_ keys or through the companion's get and from helpers,
 * which resolve a Context or Fragment to this instance. The OnServerEventListener callbacks tie
 * the network layer back here: a failed authentication retries auto-login, and invalid credentials
 * trigger an automatic logout. Most instance fields are lateinit, so nothing may read them before
 * onCreate has assigned them.
 */
package net.zalmevex.android

import Ta.b_2
import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Typeface
import android.preference.PreferenceManager
import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import dagger.Lazy
import dagger.internal.DoubleCheck
import app.billing.AppSession
import app.billing.AppLifecycleObserver as ForegroundObserver
import appsetup.AppInfo
import appsetup.PreferencesWrapper as CrashReporter
import app.util6.AuthIdProvider
import app.callbacks.CallbackDispatcher as AppCallbacks
import campaigns.CampaignScheduler
import scheduling.BlackFridayScheduler
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jakewharton.threetenabp.AndroidThreeTen
import app.core3.AppConfiguration as DependencyConfiguration
import app.core3.AppComponent as FamilonetDependencies
import app.di.DeviceInfo as DeviceConfigurationProvider
import app.injection2.AppComponent
import app.module.AnalyticsModule
import app.module.AppModule
import errors.ErrorDialogs as FeatureErrorHandler
import errors.ErrorConsumers
import analytics2.AnalyticsDispatcher as EventTracker
import analytics2.Event
import analytics2.AdvertisingIdFetcher as StartupTasks
import location.GeofenceManager
import net.zalmevex.android.image.choose.ImageChooser
import net.zalmevex.android.image.cropper.ImageCropper
import images.ImageLoader
import app.account2.ConsistencyInteractor
import net.zalmevex.android.interactors.LiveTrackingInteractor
import app.account2.UserInteractor
import app.account2.AccountManager2 as UserInteractorImpl
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.NoWhenBranchMatchedException
import livelocation.LiveLocationHandler
import location.RegistrationActions
import logsetup.LoggingInitializer as LoggingSetup
import callbacks2.Action
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.provider.FontRequest
import androidx.emoji2.text.EmojiCompat
import androidx.emoji2.text.FontRequestEmojiCompatConfig
import com.vanniktech.emoji.EmojiManager
import com.vanniktech.emoji.google.GoogleEmojiProvider
import app.logging.Logger2
import app.messaging.FcmManager as FcmRegistration
import com.squareup.sqldelight.android.AndroidSqliteDriver
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import app.circle.db.QueryWrapper
import app.zalmevex.dispatch.DispatchingFunction
import sql.DatabaseDriver
import app.prefs.PreferencesStore
import settings.SettingsFactory as QueueFactory
import net.zalmevex.android.activities.DebugActivity
import net.zalmevex.android.activities.GroupPickerActivity
import net.zalmevex.android.api.Familonet
import net.zalmevex.android.api.FamilonetException
import net.zalmevex.android.api.OnServerEventListener
import net.zalmevex.android.persistance.DataStore
import net.zalmevex.android.persistance.FamilonetPreferences
import net.zalmevex.android.persistance.PreferencesNew
import net.zalmevex.android.service.HeartbeatWorker
import net.zalmevex.android.service.UploadEventsService
import net.zalmevex.android.tracking.campaigns.CampaignBroadcastReceiver
import net.zalmevex.backend.api.interactor.AuthenticationModel
import net.zalmevex.backend.api.dto.RegisterRequest
import net.zalmevex.backend.api.dto.RegisterResponse
import app.remote.toUserModel
import app.account.ZalmevexServiceStarter as ServiceStarter
import app.remote.SessionRefresher as AuthInteractor
import app.remote.AccountRegistrar
import app.remote.JobCancelTask
import analytics.AnalyticsService as FamiloTracker
import onboarding.ObFlowState as UserFlowInterruption
import onboarding.ObFlowRepository as UserFlowState
import app.checks.EntryChecks
import app.collect.ImmutableEventMap

open class FamilonetApplication : Application(), OnServerEventListener {
    lateinit var consistencyInteractor: ConsistencyInteractor

    /**
     * Despite its name, onCreate uses it only for its appInfo, tree and crashTree when planting
     * the Logger2 trees.
     */
    lateinit var authenticationHelper: LoggingSetup

    lateinit var serviceStarter: ServiceStarter

    lateinit var liveLocationHandler: LiveLocationHandler

    lateinit var liveTrackingInteractor: LiveTrackingInteractor

    lateinit var deviceConfigurationProvider: DeviceConfigurationProvider

    lateinit var geofenceManager: GeofenceManager

    lateinit var familonet: Familonet

    /**
     * Read by the companion's getAppComponent; it holds the same graph as component and
     * applicationComponent.
     */
    lateinit var appComponent: AppComponent

    /** The graph under the name the screens read (a field for the Java callers), set with appComponent. */
    lateinit var component: AppComponent

    /** The graph under the name the place screens read (a field for the Java callers). */
    lateinit var applicationComponent: AppComponent

    lateinit var zalmevexTracker: FamiloTracker

    lateinit var campaignScheduler: CampaignScheduler

    /**
     * Pairs each activity class with the injector that onCreate checked for it with EntryChecks.
     */
    lateinit var providerRegistry: ImmutableEventMap

    lateinit var preferencesNew: PreferencesNew

    /**
     * Wrapped in DoubleCheck.lazy in onCreate, so the interactor is built on the first get and the
     * same one is returned afterwards; logout and onAuthenticationFailedException cast it to
     * UserInteractorImpl.
     */
    lateinit var featureUserInteractor: Lazy<UserInteractor>

    lateinit var featureImageInteractor: Lazy<*>

    lateinit var featurePermissionHandler: Lazy<*>

    lateinit var fcmRegistration: FcmRegistration

    lateinit var authInteractor: AuthInteractor

    lateinit var eventTracker: EventTracker

    lateinit var userFlowState: UserFlowState

    lateinit var lifecycleObserver: AppSession

    /**
     * Besides the consent flag read in onCreate, it is the source of the shared instance whose
     * Crashlytics collection and custom keys are set at startup.
     */
    lateinit var analytics: CrashReporter

    /**
     * Built at the end of the field assignments in onCreate; clearAllData, getSystemService,
     * logout and the night mode setup all read it, so none of them may run before that.
     */
    lateinit var familonetDependencies: FamilonetDependencies

    lateinit var versionInfo: AppInfo

    lateinit var dataStore: DataStore

    /**
     * Receives subscriptions from logout and onCreate through its d method; onTerminate calls f on
     * it.
     */
    val disposables = b_2()

    /**
     * Wipes the local state: the stored accounts, the zone repository, the settings, feature flag
     * and geofencing stores, the DataStore, PreferencesNew and both SharedPreferences files; the
     * reason is only logged.
     */
    fun clearAllData(reason: String) {
        Logger2.tag("User").info("Clearing all data because %s", reason)

        // The empty Action means nothing waits for the account removal to finish before the stores
        // below are cleared.
        AuthIdProvider.logoutAllAccounts(this, Action { })
        with(familonetDependencies) {
            val store = zoneRepository()
            // The repository work runs inside one transaction of its query wrapper, so it is
            // applied as a single unit.
            store.queryWrapper.transaction { DispatchingFunction(store, 6).invoke(this) }
            settings.clearAll()
            (featureFlagsLazy.value as PreferencesStore).clearAll()
            (geofencingLazy.value as PreferencesStore).clearAll()
        }
        dataStore.clear()
        preferencesNew.clear()
        // apply empties the in-memory preferences at once but writes the file in the background.
        FamilonetPreferences.getSharedPreferences(this).edit().clear().apply()
        PreferenceManager.getDefaultSharedPreferences(this).edit().clear().apply()
    }

    /**
     * Replaces the stored account by the one of this user: the old accounts are removed, then the
     * new one is added and the callback runs once the account manager reports it.
     */
    fun login(
        accountName: String,
        userId: String?,
        authentication: AuthenticationModel,
        callback: Action,
    ) {
        // The !! throws a NullPointerException for a null userId before any stored account is
        // removed.
        AuthIdProvider.logoutAllAccounts(this, AccountRegistrar(this, accountName, userId!!, authentication, callback))
    }

    /**
     * A registration's result: the new user's account replaces any stored one, its credentials are
     * set, and the registered user is stored as the current user.
     */
    fun onRegistered(request: RegisterRequest, response: RegisterResponse) {
        // The account replacement finishes asynchronously, whereas the credentials and the user
        // model below are set at once, without waiting for it.
        login(request.name, response.userId, AuthenticationModel(request.authId, response.userId), Action { })
        familonet.setCredentials(request.authId)
        dataStore.storeModel(response.userModel.toUserModel())
    }

    /**
     * Called from onCreate once every field it reads (familonet, serviceStarter, fcmRegistration)
     * is assigned.
     */
    fun initializeServices() {
        // recover stored credentials
        val auth = AuthIdProvider.loadAuthModel(this)

        // Credentials are set only when all three checks pass; for example a stored model whose
        // authId is empty falls into the reset branch, exactly as a missing model does.
        if (auth == null || TextUtils.isEmpty(auth.user) || TextUtils.isEmpty(auth.authId)) {
            familonet.resetCredentials()
        } else {
            familonet.setCredentials(auth.authId!!)
        }

        val starter = serviceStarter
        Logger2.tag("ZalmevexServiceStarter").info("Scheduling HeartbeatService because %s", "Initializing app")
        // Fifteen minutes is the shortest period WorkManager allows for periodic work; the network
        // constraint NOT_REQUIRED lets the heartbeat run offline too.
        val heartbeatRequest =
            PeriodicWorkRequest.Builder(HeartbeatWorker::class.java, 15, TimeUnit.MINUTES)
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
                        .build(),
                )
                .build()
        (starter.workManagerProvider.get() as WorkManager).enqueueUniquePeriodicWork(
            "Heartbeat",
            ExistingPeriodicWorkPolicy.KEEP,
            heartbeatRequest,
        )
        (starter.connectivityChecker as GeofenceManager).refresh("Start Heartbeat")
        serviceStarter.startServices()

        Logger2.tag("FcmRegistration").info("Trying to register new push token")
        // Push token registration is started without being kept: success is ignored and any error
        // goes to AppCallbacks(14).
        val registration = Completable.create(RegistrationActions(fcmRegistration, 29))
        registration.subscribe({ }, AppCallbacks(14))
    }

    /**
     * Resolves the app-specific keys from the companion to the objects held here and passes every
     * other name to the platform. Most keys return the same field each time; the three feature
     * Lazy values are resolved on first use, while the image loader, chooser, cropper and error
     * handler keys return a new instance on every call. Looking up a key before onCreate has set
     * its field throws an UninitializedPropertyAccessException.
     */
    final override fun getSystemService(name: String): Any? {
        return when (name) {
            SYSTEM_SERVICE_FAMILONET_DEPENDENCIES -> familonetDependencies
            SYSTEM_SERVICE_LIVE_LOCATION_HANDLER -> liveLocationHandler
            SYSTEM_SERVICE_LIVE_TRACKING_INTERACTOR -> liveTrackingInteractor
            SYSTEM_SERVICE_DEVICE_CONFIGURATION_PROVIDER -> deviceConfigurationProvider
            SYSTEM_SERVICE_GEOFENCE_MANAGER -> geofenceManager
            SYSTEM_SERVICE_ZALMEVEX_TRACKER -> zalmevexTracker
            SYSTEM_SERVICE_CAMPAIGN_SCHEDULER -> campaignScheduler
            SYSTEM_SERVICE_PREFERENCES_NEW -> preferencesNew
            // zoneRepository() is asked again on each lookup, not held in a field.
            SYSTEM_SERVICE_DATA_BASE -> familonetDependencies.zoneRepository()
            SYSTEM_SERVICE_DATA_STORE -> dataStore
            SYSTEM_SERVICE_FEATURE_CONSISTENCY_INTERACTOR -> consistencyInteractor
            SYSTEM_SERVICE_FEATURE_USER_INTERACTOR -> featureUserInteractor.get()
            SYSTEM_SERVICE_FEATURE_IMAGE_INTERACTOR -> featureImageInteractor.get()
            SYSTEM_SERVICE_FEATURE_PERMISSION_HANDLER -> featurePermissionHandler.get()
            SYSTEM_SERVICE_FEATURE_IMAGE_LOADER -> ImageLoader(this)
            SYSTEM_SERVICE_FEATURE_IMAGE_CHOOSER -> ImageChooser()
            SYSTEM_SERVICE_FEATURE_IMAGE_CROPPER -> ImageCropper()
            SYSTEM_SERVICE_FEATURE_ERROR_HANDLER -> FeatureErrorHandler()
            SYSTEM_SERVICE_SERVICE_STARTER -> serviceStarter
            else -> super.getSystemService(name)
        }
    }

    /**
     * Logs the user out locally and, unless it is an automatic logout, also at the backend.
     *
     * @param reason the trigger that caused the method to be called.
     * @param autoLogout whether the logout was triggered automatically.
     */
    fun logout(
        reason: String,
        autoLogout: Boolean,
    ) {
        Logger2.tag("User").info("Logging out because %s autoLogout %s", reason, autoLogout)

        // Becomes the "Via" property of the logged_out event, e.g. "Manual" when the user logged
        // out themselves.
        val via = if (autoLogout) "Auto" else "Manual"
        val logoutProperties = HashMap<String, String>()
        logoutProperties.put("Via", via)

        // The device id is read here, before clearAllData below wipes the stores it comes from;
        // the backend job is wrapped in a JobCancelTask and passed to disposables.
        if (!autoLogout) {
            val userInteractor = featureUserInteractor.get() as UserInteractorImpl
            val accountApi = familonetDependencies.onboardingRepository()
            val deviceId = userInteractor.settingsRepository.deviceId
            val logoutJob = accountApi.logout(deviceId, familonet)
            disposables.d(io.reactivex.disposables.Disposables.fromRunnable(JobCancelTask(logoutJob, 4)))
        }
        // Tracked before the tracker's analytics is reset on the next step.
        eventTracker.trackEvent(Event("logged_out", logoutProperties))

        zalmevexTracker.analytics.reset()

        val starter = serviceStarter
        (starter.workManagerProvider.get() as WorkManager).cancelAllWork()
        (starter.workManagerProvider.get() as WorkManager).pruneWork()
        starter.trackingRepository.stopLiveLocation("Stopping all services")
        UploadEventsService.cancelAlarm(starter.application, false)

        // cancel the pending campaign alarms
        val scheduler = starter.locationProvider as CampaignScheduler
        val application = scheduler.application
        val alarmManager = scheduler.alarmManager
        val groupInviteIntent = Intent(application, CampaignBroadcastReceiver::class.java)
        groupInviteIntent.putExtra("campaign-broadcast-receiver-campaign-group", true)
        groupInviteIntent.putExtra("campaign-broadcast-receiver-campaign-invite", true)
        groupInviteIntent.putExtra("campaign-broadcast-receiver-campaign-place", false)
        alarmManager.cancel(
            PendingIntent.getBroadcast(
                application,
                100,
                groupInviteIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
            ),
        )
        val placeIntent = Intent(application, CampaignBroadcastReceiver::class.java)
        placeIntent.putExtra("campaign-broadcast-receiver-campaign-group", true)
        placeIntent.putExtra("campaign-broadcast-receiver-campaign-invite", true)
        placeIntent.putExtra("campaign-broadcast-receiver-campaign-place", true)
        alarmManager.cancel(
            PendingIntent.getBroadcast(
                application,
                101,
                placeIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
            ),
        )
        val followUpIntent = Intent(application, CampaignBroadcastReceiver::class.java)
        followUpIntent.putExtra("campaign-broadcast-receiver-campaign-group", true)
        followUpIntent.putExtra("campaign-broadcast-receiver-campaign-invite", true)
        followUpIntent.putExtra("campaign-broadcast-receiver-campaign-place", false)
        alarmManager.cancel(
            PendingIntent.getBroadcast(
                application,
                102,
                followUpIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
            ),
        )

        // The wipe runs after the jobs and alarms are stopped, and the geofences are refreshed
        // last, against the emptied state.
        clearAllData(reason)
        geofenceManager.refresh("Logged out")
    }

    /**
     * Tries to log in again after the server rejected authentication, and answers true only when
     * autoLogin completed with a null error and threw nothing; an error result, a
     * FamilonetException or any RuntimeException yields false after being logged.
     */
    final override fun onAuthenticationFailedException(): Boolean {
        var error: Throwable? = null
        try {
            // blockingGet holds the calling thread until autoLogin delivers its result.
            error = (featureUserInteractor.get() as UserInteractorImpl).autoLogin().blockingGet()

            if (error != null) {
                Logger2.error(error)
            }
        } catch (e: FamilonetException) {
            Logger2.error(e)
            return false
        } catch (e: RuntimeException) {
            Logger2.error(e)
            return false
        }

        return error == null
    }

    final override fun onCreate() {
        // 1 is AppCompatDelegate.MODE_NIGHT_NO, the value kept when the stored day/night setting
        // has ordinal 2.
        var nightMode = 1
        super.onCreate()
        System.currentTimeMillis()
        // Set first so that anything built from the graph below can already reach the application
        // through the companion.
        instance = this

        // One graph serves all three fields, so code reading any of them sees the same instances.
        val component = AppComponent(AppModule(), AnalyticsModule(), this)
        appComponent = component
        this.component = component
        applicationComponent = component
        val debugActivityInjector = component.debugActivityInjector
        val groupPickerActivityInjector = component.groupPickerActivityInjector
        // The array given to ImmutableEventMap alternates an activity class and its injector.
        EntryChecks.checkEntry(DebugActivity::class.java, debugActivityInjector)
        EntryChecks.checkEntry(GroupPickerActivity::class.java, groupPickerActivityInjector)
        providerRegistry =
            ImmutableEventMap.create(
                2,
                arrayOf<Any?>(
                    DebugActivity::class.java,
                    debugActivityInjector,
                    GroupPickerActivity::class.java,
                    groupPickerActivityInjector,
                ),
                null,
            )
        // DoubleCheck.lazy defers building these until the first get, then caches the result.
        featureUserInteractor = DoubleCheck.lazy(component.userInteractorProvider)
        featureImageInteractor = DoubleCheck.lazy(component.imageInteractorProvider)
        featurePermissionHandler = DoubleCheck.lazy(component.permissionHandlerProvider)
        // The order below matters: fields read later in onCreate, such as analytics, dataStore,
        // versionInfo, authInteractor and zalmevexTracker, are assigned here before any use.
        analytics = component.crashReporterProvider.get()
        versionInfo = component.appInfoProvider.get()
        dataStore = component.dataStoreProvider.get()
        consistencyInteractor = component.consistencyInteractor()
        authenticationHelper = component.accountProvider.get() as LoggingSetup
        serviceStarter = component.serviceStarterProvider.get()
        liveLocationHandler = component.liveLocationHandler()
        liveTrackingInteractor = component.liveTrackingInteractorProvider.get()
        deviceConfigurationProvider = component.settingsRepositoryProvider.get()
        geofenceManager = component.taskProvider.get() as GeofenceManager
        familonet = component.familonetProvider.get()
        zalmevexTracker = component.analyticsServiceProvider.get()
        campaignScheduler =
            CampaignScheduler(
                this,
                component.alarmProvider.get(),
                component.settingsProvider.get(),
            )
        preferencesNew = component.preferencesNewProvider.get()
        fcmRegistration = component.fcmRegistration()
        authInteractor = component.authInteractorProvider.get()
        eventTracker = component.eventTrackerProvider.get()
        // the billing client connects at the start
        component.billingManagerProvider.get()
        // Also fetched only so that the instance is created at startup.
        component.remoteConfigProvider.get()
        userFlowState = component.userFlowStateProvider.get()
        lifecycleObserver = component.appSessionProvider.get()

        val queueFactory = QueueFactory(this)
        val configuration = DependencyConfiguration()
        val userInteractorQueue = queueFactory.create("User-Interactor")
        // The SQLDelight driver opens Familonet.db with the generated schema; cacheSize limits its
        // prepared statement cache to 20.
        val driver =
            DatabaseDriver(
                AndroidSqliteDriver(QueryWrapper.Schema, this, "Familonet.db", cacheSize = 20),
            )
        // Built only after authInteractor and zalmevexTracker are assigned, since both go into the
        // constructor.
        familonetDependencies =
            FamilonetDependencies(
                configuration,
                authInteractor,
                userInteractorQueue,
                queueFactory,
                driver,
                zalmevexTracker.analytics as tracking.AnalyticsTracker,
                AppCallbacks(13),
                this,
            )

        // pass the service improvement consent on to Crashlytics' data collection setting
        val crashReporter = analytics
        val crashlytics = CrashReporter.getInstance2()
        val serviceImprovementAccepted = crashReporter.preferences.isServiceImprovementAccepted()
        // The stored flag keeps the choice for later starts.
        crashlytics.setCrashlyticsCollectionEnabled(serviceImprovementAccepted)
        // The User-ID key is set only when an identifier is already stored, so a fresh install
        // reports none.
        val uniqueUserIdentifier = dataStore.uniqueUserIdentifier
        if (uniqueUserIdentifier != null) {
            CrashReporter.getInstance2().setCustomKey("User-ID", uniqueUserIdentifier)
        }

        val sharedPreferences = FamilonetPreferences.getSharedPreferences(this)
        // A differing stored version means a first start or an update: for example stored "5.1"
        // against a running "5.2", or no stored value at all, writes the new version, runs the
        // startup task on the io scheduler when a user is stored, and refreshes the geofences; an
        // unchanged version skips all three.
        if (!TextUtils.equals(versionInfo.version, sharedPreferences.getString(LAST_APP_VERSION, null))) {
            sharedPreferences.edit().putString(LAST_APP_VERSION, versionInfo.version).apply()
            val user = dataStore.userId

            if (user !== null) {
                Single.fromCallable(StartupTasks(this, 1))
                    .subscribeOn(Schedulers.io())
                    .subscribe({ }, ErrorConsumers(4))
            }
            geofenceManager.refresh("App update")
        }

        // time zone rules, initialized only once
        AndroidThreeTen.init(this)

        val loggingSetup = authenticationHelper
        // Debug builds plant no tree here; release builds plant the main tree and, when present,
        // the crash tree as well.
        if (!loggingSetup.appInfo.isDebug) {
            Logger2.plant(loggingSetup.tree)
            val crashTree = loggingSetup.crashTree
            if (crashTree != null) {
                Logger2.plant(crashTree)
            }
        }

        // Runs after the logging trees are planted, so its log lines reach them.
        initializeServices()

        // the Black Friday push waves: one WorkManager job for each wave not yet missed
        BlackFridayScheduler(this).schedule()

        // emoji support
        try {
            val fontRequest =
                FontRequest("com.google.android.gms.fonts", "com.google.android.gms", "Noto Color Emoji Compat", R.array.com_google_android_gms_fonts_certs)
            val emojiConfig = FontRequestEmojiCompatConfig(this, fontRequest)
            emojiConfig.setReplaceAll(true)
            EmojiCompat.init(emojiConfig)
            // the emoji set of the chat input and its emoji popup
            EmojiManager.install(GoogleEmojiProvider())
        } catch (e: Throwable) {
            Logger2.error(e, "EmojiCompat initialization failed")
        }

        // report the device locale
        CrashReporter.getInstance2().setCustomKey("Locale", Locale.getDefault().toString())

        // Ordinal 0 maps to MODE_NIGHT_FOLLOW_SYSTEM (-1), ordinal 1 to MODE_NIGHT_YES (2), and
        // ordinal 2 keeps MODE_NIGHT_NO (1).
        val dayNightSetting = familonetDependencies.appStorage.read()
        when (dayNightSetting.ordinal) {
            0 -> nightMode = -1
            1 -> nightMode = 2
            2 -> {}
            else -> throw NoWhenBranchMatchedException()
        }
        AppCompatDelegate.setDefaultNightMode(nightMode)

        // Analytics stays off until the user has accepted service improvement.
        zalmevexTracker.analytics.setEnabled(preferencesNew.isServiceImprovementAccepted())

        // The advertising id is fetched off the main thread; without one it stays empty.
        val startupObserver = Single.fromCallable(StartupTasks(this, 0))
            .onErrorReturnItem("")
            .subscribeOn(Schedulers.computation())
            .subscribe({ }, AppCallbacks(14))
        disposables.d(startupObserver)

        val flowState = userFlowState
        val userFlowInterruption = FamilonetPreferences.getUserFlowInterruption(flowState.context)
        // valueOf throws an IllegalArgumentException if the stored string names no constant of the
        // enum.
        flowState.interruption = UserFlowInterruption.valueOf(userFlowInterruption)

        // Registered last, once every field the observer may reach is assigned.
        ProcessLifecycleOwner.get().lifecycle.addObserver(ForegroundObserver(lifecycleObserver, this))
    }

    /**
     * Passes true, so no backend logout is attempted. The broadcast goes out only after the
     * local wipe has finished.
     */
    final override fun onCredentialsInvalid() {
        // logout has already cleared all data by the time receivers of the broadcast run.
        logout("onCredentialsInvalid", true)
        sendBroadcast(Intent("net.zalmevex.android.CREDENTIALS_INVALID"))
    }

    /**
     * The platform calls onTerminate only in emulated process environments, never on production
     * devices.
     */
    final override fun onTerminate() {
        disposables.f()
        super.onTerminate()
    }

    companion object {
        /**
         * The names getSystemService recognizes; each key needs a matching branch there, or
         * lookups fall through to the platform and get its result.
         */
        const val SYSTEM_SERVICE_LIVE_TRACKING_INTERACTOR = "system-service-live-tracking-interactor"
        const val SYSTEM_SERVICE_LIVE_LOCATION_HANDLER = "system-service-live-location-handler"
        const val SYSTEM_SERVICE_DEVICE_CONFIGURATION_PROVIDER =
            "system-service-device-configuration-provider"
        const val SYSTEM_SERVICE_FAMILONET_DEPENDENCIES = "system-service-familonet-dependencies"
        const val SYSTEM_SERVICE_GEOFENCE_MANAGER = "system-service-geofence-manager"
        const val SYSTEM_SERVICE_ZALMEVEX_TRACKER = "system-service-zalmevex-tracker"
        const val SYSTEM_SERVICE_SERVICE_STARTER = "system-service-service-starter"
        const val SYSTEM_SERVICE_CAMPAIGN_SCHEDULER = "system-service-campaign-scheduler"
        const val SYSTEM_SERVICE_DATA_BASE = "system-service-data-base"
        const val SYSTEM_SERVICE_PREFERENCES_NEW = "system-service-preferences-new"
        const val SYSTEM_SERVICE_FEATURE_USER_INTERACTOR = "system-service-feature-user-interactor"
        const val SYSTEM_SERVICE_FEATURE_IMAGE_INTERACTOR = "system-service-feature-image-interactor"
        const val SYSTEM_SERVICE_FEATURE_PERMISSION_HANDLER =
            "system-service-feature-permission-handler"
        const val SYSTEM_SERVICE_FEATURE_IMAGE_LOADER = "system-service-feature-image-loader"
        const val SYSTEM_SERVICE_FEATURE_IMAGE_CHOOSER = "system-service-feature-image-chooser"
        const val SYSTEM_SERVICE_FEATURE_IMAGE_CROPPER = "system-service-feature-image-cropper"
        const val SYSTEM_SERVICE_FEATURE_ERROR_HANDLER = "system-service-feature-error-handler"
        const val SYSTEM_SERVICE_FEATURE_CONSISTENCY_INTERACTOR =
            "system-service-feature-consistency-interactor"
        const val SYSTEM_SERVICE_DATA_STORE = "system-service-data-store"

        /**
         * Key in FamilonetPreferences for the version seen on the previous start, compared in
         * onCreate.
         */
        private const val LAST_APP_VERSION = "Last_App_Version"

        @JvmStatic
        lateinit var instance: FamilonetApplication
            protected set

        /** The running Application, for Kotlin callers that read it as getInstance(). */
        @JvmName("currentInstance")
        fun getInstance(): FamilonetApplication = instance

        @JvmField
        var lightTypeface: Typeface? = null

        val defaultTypeface: Typeface?
            get() = lightTypeface

        private var condensedTypeface: Typeface? = null

        /**
         * Runs once per process when the companion is initialized, installing the global handler
         * before any Rx chain here is subscribed.
         */
        init {
            // RxJava errors that reach no subscriber are logged, unless they are expected ones
            RxJavaPlugins.setErrorHandler(AppCallbacks(12))
        }

        @JvmStatic
        operator fun get(context: Context): FamilonetApplication {
            return if (context is FamilonetApplication) {
                context
            } else {
                val somethingContext = context.applicationContext
                return if (somethingContext is FamilonetApplication) {
                    somethingContext
                } else {
                    val application = somethingContext.applicationContext as FamilonetApplication?
                    return checkNotNull(application) { "application application context is null" }
                }
            }
        }

        @JvmStatic
        operator fun get(fragment: Fragment): FamilonetApplication {
            // The !! throws a NullPointerException when the fragment is not attached and has no
            // context.
            return FamilonetApplication[fragment.context!!]
        }

        @JvmStatic
        fun fromContext(context: Context?): FamilonetApplication = get(context!!)

        @JvmStatic
        fun from(context: Context): FamilonetApplication = get(context)

        @JvmStatic
        fun fromFragment(fragment: Fragment): FamilonetApplication = get(fragment)

        @JvmStatic
        fun getSessionManager(fragment: Fragment): FamilonetApplication = get(fragment)

        @JvmStatic
        fun getAppComponent(context: Context): AppComponent = get(context).appComponent

        @JvmStatic
        fun getTypeface(context: Context): Typeface? = loadLightTypeface(context)

        /*
         * The typeface is created once and reused.
         */
        @JvmStatic
        fun loadLightTypeface(context: Context): Typeface? {
            // Locking on the class object makes concurrent first calls create the typeface only
            // once; later calls find the field set and return it.
            synchronized(FamilonetApplication::class.java) {
                if (lightTypeface == null) {
                    lightTypeface = Typeface.createFromAsset(context.assets, "fonts/Roboto-Light.ttf")
                }
            }
            return lightTypeface
        }

        /*
         * The typeface is created once and reused.
         */
        @JvmStatic
        fun loadCondensedTypeface(activity: Context): Typeface? {
            synchronized(FamilonetApplication::class.java) {
                if (condensedTypeface == null) {
                    condensedTypeface =
                        Typeface.createFromAsset(
                            activity.assets,
                            "fonts/RobotoCondensed-Regular.ttf",
                        )
                }
            }
            return condensedTypeface
        }
    }
}
