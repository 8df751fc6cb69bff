/*
 * Builds the app-wide object graph by hand. Each dependency gets a provider object, and providers
 * are passed to one another as constructor arguments, so asking one for its value pulls in what it
 * needs. The init block assigns them in dependency order and closes one loop through the
 * location-controller provider, whose delegate is set only after the providers that take it exist.
 * Many later properties and getters are further names for a provider built earlier, so screens,
 * Java code and Kotlin code each find the same provider under the name they read. The functions at
 * the end either build a new helper from provider values on each call or cast a provider's value
 * to the interface its caller expects.
 */
package app.injection2

import net.zalmevex.android.myspin.MyspinActivityComponent
import app.account2.DependencyProvider as AccountModuleFactory
import livelocation.LiveLocationHandler
import net.zalmevex.android.interactors.LiveTrackingInteractor
import app.ads.ConsentManager
import app.ads.InterstitialAdManager
import app.remote.SessionRefresher
import app.messaging.FcmManager
import identity.UniqueIdManager
import logsetup.LoggingInitializer
import app.logviewer.FileLoggingTree
import injection.ActivityInjector
import di.DebugActivitySubcomponentImpl
import java.io.File
import app.account2.PurchaseInteractor
import app.anonymous.login.EventsApiHolder
import app.circles.PurchaseRepository
import groups.GroupLimitChecker
import updates.UpdatesRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import events.EventBus
import app.feature.AlertLauncher
import app.location.playservices.PlayServicesLocationProvider
import app.account.GeofenceProcessor
import app.account2.ConsistencyRepository
import app.dispatch.TaskDispatcher
import livelocation.HttpsLiveLocationHandler
import location.GeofenceManager
import campaigns.CampaignScheduler
import app.di3.LazyScopedProvider
import dagger.Lazy
import images.ImageInteractor
import net.zalmevex.android.feature.permissions.PermissionsHandler
import app.account2.ProviderFactory as AccountProviderFactory
import app.account2.UserTrackingUpdaterProvider as TrackingModuleFactory
import app.account2.UserInteractor
import app.account2.AccountManagerProvider as UserInteractorFactory
import app.ads.ServiceFactory as AdsServiceFactory
import analytics.AnalyticsServiceProvider
import appsetup.AppInfo
import app.checks.EntryChecks
import app.collect.ImmutableEventMap
import app.module.AnalyticsModule as ConfigModule
import app.feature.ServiceFactory as DeviceModuleFactory
import app.di.ComponentProvider as ApiModuleFactory
import app.di.ServiceProvider2 as DataModuleFactory
import app.di.Defaults
import app.di.ServiceProvider as DiServiceProvider
import app.di.SettingsProvider
import app.di.ApplicationHolder
import app.di.DeviceInfo
import app.di.SettingsSync
import app.di3.ApplicationProvider
import app.di3.ProviderFactory as DiProviderFactory
import app.di3.ScopedProvider
import app.di3.ScopedProviders
import location.GeocodeQueueProvider as EventModuleFactory
import app.factory.AppFactory
import app.group.GroupProvider
import app.injection.ProviderFactory
import app.account.ZalmevexServiceStarter as LocationController
import app.account.ServiceProvider as LocationControllerFactory
import app.module.AppModule
import app.analytics.trackers.TrackerFactory as PreferencesFactory
import javax.inject.Provider
import share.ShareHelper
import groups.GroupInteractor
import app.di2.FactoryProvider
import app.di2.ObservableFactory
import app.di2.PickerModule
import app.activities.listeners.Navigator
import app.account2.AvatarUploader
import places.PlacesApi
import places.PlacesService
import app.di.Repository
import app.places.MapOptionsHandler
import zalmevex.location.UserLocationProvider
import app.account2.LocationUploader
import zones.ZoneRepositoryImpl
import reactive.RxSchedulers
import io.reactivex.Scheduler
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.api.Familonet
import net.zalmevex.android.model.EventModel
import net.zalmevex.android.persistance.DataStore
import net.zalmevex.android.persistance.DataStore_Factory
import net.zalmevex.android.persistance.FamilonetPreferencesNew_Factory
import net.zalmevex.android.persistance.PreferencesNew
import android.app.AlarmManager
import analytics.AnalyticsService
import analytics2.AnalyticsDispatcher
import app.billing.AppSession
import app.billing.BillingManager
import app.account2.ConsistencyInteractor
import app.tracking.upload.TrackingUploader
import appsetup.PreferencesWrapper
import images.ImageLoader
import net.zalmevex.android.persistance.RemoteConfig
import okhttp3.OkHttpClient
import notification.NotificationFactory
import onboarding.ObFlowRepository
import alerts.AlertSettings
import app.api.ApiService
import debugmenu.DebugMenu
import debugmenu.DebugMenuImpl
import net.zalmevex.android.model.CircleModel
import org.threeten.bp.Clock
import support2.FileUploader
import net.zalmevex.android.activities.LoggingSettingsActivity
import net.zalmevex.android.activities.LoggingSettingsInjector

/**
 * The constructor parameters appModule and configModule are not properties, so they can be read
 * only while the instance is being built, in initializers and the init block. The class also acts
 * as ModifierFactoryKt and MyspinActivityComponent.Parent, and the override functions below
 * implement those two interfaces.
 */
public class AppComponent(appModule: AppModule, configModule: ConfigModule, @JvmField public val application: FamilonetApplication) : ModifierFactoryKt, MyspinActivityComponent.Parent {
    /**
     * component, root, appComponent, singletonComponent and the injectionComponent provider all
     * hand back this same instance, under the different names that callers look up.
     */
    public val component: AppComponent = this
    /**
     * Assigned first in init, because the providers after it take it as their source of the
     * application.
     */
    @JvmField
    public val applicationProvider: ApplicationProvider

    @JvmField
    public val appInfoProvider: ScopedProvider<AppInfo>
    public val okHttpClientProvider: ScopedProvider<OkHttpClient>
    public val familonetApplicationProvider: ScopedProvider<FamilonetApplication>
    @JvmField
    public val dataStoreProvider: ScopedProvider<DataStore>
    @JvmField
    public val settingsProvider: ScopedProvider<SettingsProvider>
    public val preferencesFactory: FamilonetPreferencesNew_Factory
    public val preferencesNewProvider: ScopedProvider<PreferencesNew>
    public val preferencesHolder: ScopedProvider<PreferencesWrapper>
    /**
     * Custom getters like this one read the backing provider on each access instead of copying it.
     * They return exactly what preferencesHolder holds, and their position relative to the init
     * block does not matter.
     */
    public val crashReporterProvider: ScopedProvider<PreferencesWrapper>
        get() = preferencesHolder
    public val factoryProvider: ScopedProvider<*>
    public val loggingProvider: ScopedProvider<FileLoggingTree>
    public val accountProvider: ScopedProvider<Any>
    public val alarmProvider: ScopedProvider<AlarmManager>
    public val groupProvider: ScopedProvider<CampaignScheduler>
    public val sharedProvider: ScopedProvider<TrackingUploader>
    public val trackingUploaderProvider: ScopedProvider<TrackingUploader>
        get() = sharedProvider
    public val connectivityProvider: DiServiceProvider<Any?>
    public val taskProvider: AppFactory
    @JvmField
    public val familonetProvider: ScopedProvider<Familonet>
    public val locationControllerProvider: DiProviderFactory
    public val deviceProvider: AppFactory
    @JvmField
    public val settingsRepositoryProvider: ScopedProvider<DeviceInfo>
    @JvmField
    public val schedulerProvider: ScopedProvider<Scheduler>
    @JvmField
    public val analyticsProvider: AnalyticsServiceProvider
    public val consistencyRepositoryProvider: ScopedProvider<Any>
    /**
     * Generic types are erased at runtime, so this cast never fails by itself. A stored value of
     * another type shows up as ClassCastException only where a caller uses what get() returned.
     * The same holds for the other ScopedProvider casts in this class.
     */
    @Suppress("UNCHECKED_CAST")
    public val liveTrackingInteractorProvider: ScopedProvider<LiveTrackingInteractor>
        get() = consistencyRepositoryProvider as ScopedProvider<LiveTrackingInteractor>
    public val liveLocationProvider: AccountProviderFactory
    public val remoteConfigProvider: ScopedProvider<RemoteConfig>
    @JvmField
    public val analyticsDispatcherProvider: ScopedProvider<AnalyticsDispatcher>
    public val eventTrackerProvider: ScopedProvider<AnalyticsDispatcher>
        get() = analyticsDispatcherProvider
    public val eventStateProvider: ScopedProvider<Scheduler>
    @JvmField
    public val accountModuleProvider: ScopedProvider<Any?>
    public val apiServiceProvider: ScopedProvider<Any?>
    public val purchaseInteractorProvider: ScopedProvider<PurchaseInteractor>
    public val storeDependenciesProvider: ScopedProvider<Any?>
    @JvmField
    public val billingManagerProvider: ScopedProvider<BillingManager>
    @JvmField
    public val analyticsServiceProvider: ScopedProvider<AnalyticsService>
    public val dataModuleFactory: DataModuleFactory
    public val dataModuleProvider: ScopedProvider<Any?>
    public val eventsProvider: ScopedProvider<SessionRefresher>
    public val authInteractorProvider: ScopedProvider<SessionRefresher>
        get() = eventsProvider
    public val userModelSettingsProvider: ScopedProvider<SettingsSync>
    public val userInteractorProvider: ScopedProvider<UserInteractor>
    public val deviceModuleProvider: ScopedProvider<AlertLauncher>
    public val placesNavigator: ScopedProvider<AlertLauncher>
        get() = deviceModuleProvider
    @JvmField
    public val geoClientProvider: ScopedProvider<PlayServicesLocationProvider>
    public val appSessionProvider: ScopedProvider<AppSession>
    public val dispatcherProvider: ScopedProvider<Any?>
    public val serviceFactoryProvider: ScopedProvider<ConsentManager>
    public val consentManagerProvider: ScopedProvider<ConsentManager>
        get() = serviceFactoryProvider
    public val timeProvider: ScopedProvider<UniqueIdManager>
    public val uniqueIdManagerProvider: ScopedProvider<UniqueIdManager>
        get() = timeProvider
    public val obFlowRepositoryProvider: ScopedProvider<ObFlowRepository>
    public val userFlowStateProvider: ScopedProvider<ObFlowRepository>
        get() = obFlowRepositoryProvider
    public val appFactoryProvider: ScopedProvider<Any?>
    public val appSchedulerProvider: ScopedProvider<Any?>
    public val eventModuleProvider: ScopedProvider<Any?>
    public val trackingStateProvider: ScopedProvider<Any?>
    public val userTrackingProvider: ScopedProvider<Any?>
    /** Providers under the names other screens read. */
    public val zalmevexTrackerProvider: ScopedProvider<AnalyticsService>
        get() = analyticsServiceProvider
    public val eventRepositoryProvider: ScopedProvider<Any?>
        get() = dataModuleProvider
    public val deviceConfigurationProvider: ScopedProvider<DeviceInfo>
        get() = settingsRepositoryProvider
    public val deviceConfigProvider: ScopedProvider<DeviceInfo>
        get() = settingsRepositoryProvider
    public val billingRepositoryProvider: ScopedProvider<BillingManager>
        get() = billingManagerProvider
    public val userFlowInterruptionProvider: ScopedProvider<ObFlowRepository>
        get() = obFlowRepositoryProvider
    public val ipLocationResolverProvider: ScopedProvider<Any?>
        get() = appFactoryProvider
    /** The providers GroupPickerActivity reads from its injector's component. */
    public val accountServiceProvider: ScopedProvider<UserInteractor>
        get() = userInteractorProvider
    /**
     * Not passed through ScopedProviders.scoped, so the lambda runs on each get() and builds a new
     * GroupLimitChecker from the current data store value.
     */
    public val groupLimitCheckerProvider: ScopedProvider<GroupLimitChecker> = ScopedProvider { GroupLimitChecker(application, dataStoreProvider.get()) }
    public val updatesRepositoryProvider: ScopedProvider<UpdatesRepository> = ScopedProviders.scoped(ScopedProvider { UpdatesRepository(application) })
    @JvmField
    public val mainSchedulerProvider: ScopedProvider<Scheduler> = ScopedProvider { AndroidSchedulers.mainThread() }
    @JvmField
    public val ioSchedulerProvider: ScopedProvider<Scheduler> = ScopedProvider { Schedulers.io() }
    public val tickProvider: ScopedProvider<Any?>
    public val locationHelperProvider: ScopedProvider<Any?>
    public val circleEventProvider: AppFactory
    public val userEventProvider: AppFactory
    public val zoneEventProvider: AppFactory
    public val defaultServiceProvider: ScopedProvider<ApplicationHolder>
    public val zoneProvider: ScopedProvider<InterstitialAdManager>
    public val interstitialAdManagerProvider: ScopedProvider<InterstitialAdManager>
        get() = zoneProvider
    public val consistencyProvider: ScopedProvider<Any?>
    @JvmField
    public val imageLoaderProvider: ScopedProvider<ImageLoader>
    public val localPushManagerProvider: ScopedProvider<NotificationFactory>
    /** The providers under the names the onboarding screens read. */
    public val analyticsDispatcher: ScopedProvider<AnalyticsDispatcher>
        get() = analyticsDispatcherProvider
    public val analyticsService: ScopedProvider<AnalyticsService>
        get() = analyticsServiceProvider
    public val billingManager: ScopedProvider<BillingManager>
        get() = billingManagerProvider
    public val remoteConfig: ScopedProvider<RemoteConfig>
        get() = remoteConfigProvider
    public val preferences: ScopedProvider<PreferencesNew>
        get() = preferencesNewProvider
    public val obFlowRepository: ScopedProvider<ObFlowRepository>
        get() = obFlowRepositoryProvider
    public val uniqueIdManager: ScopedProvider<UniqueIdManager>
        get() = timeProvider
    public val sessionStoreProvider: ScopedProvider<Familonet>
        get() = familonetProvider
    public val fcmRegistrationProvider: ScopedProvider<FcmManager>
    /** The app's in-process event bus (KickedOutOfGroup and the account refresh's events). */
    public val eventBusProvider: ScopedProvider<EventBus> = ScopedProviders.scoped(ScopedProvider { EventBus() })
    /** The services of the Application that the graph builds from FamilonetDependencies or on demand. */
    /** The sign-up's avatar uploader (system-service-feature-image-interactor); the album's deletes are observed on its (main) scheduler. */
    @JvmField public val imageInteractorProvider: ScopedProvider<AvatarUploader> = ScopedProvider { AvatarUploader(dataStoreProvider.get(), mainSchedulerProvider.get(), serviceStarterProvider.get(), application) }
    public val permissionHandlerProvider: ScopedProvider<PermissionsHandler> = ScopedProvider { PermissionsHandler(application) }
    /** The injectors of the application's registry (FamilonetApplication.providerRegistry). */
    public val debugActivityInjector: ScopedProvider<DebugActivitySubcomponentImpl> = ScopedProvider { DebugActivitySubcomponentImpl(this) }
    public val groupPickerActivityInjector: ScopedProvider<ActivityInjector> = ScopedProvider { ActivityInjector(this) }
    /** What the debug screen (DebugActivity) is injected with; the log viewer's uploader. */
    public val alertSettingsProvider: ScopedProvider<AlertSettings> = ScopedProviders.scoped(ScopedProvider { AlertSettings() })
    public val debugMenuHandlerProvider: ScopedProvider<DebugMenu> = ScopedProviders.scoped(ScopedProvider { DebugMenuImpl(application) })
    public val sessionProvider: ScopedProvider<Familonet>
        get() = familonetProvider
    @Suppress("UNCHECKED_CAST")
    public val locationRepositoryProvider: ScopedProvider<Repository> = ScopedProvider { dataModuleProvider.get() as Repository }
    /**
     * Clock.systemDefaultZone() reads the default time zone when get() runs, so each Clock
     * obtained here reflects the zone at that moment. timeSourceProvider is this same provider.
     */
    public val clockConfigProvider: ScopedProvider<Clock> = ScopedProvider { Clock.systemDefaultZone() }
    public val locationSyncProvider: ScopedProvider<TrackingUploader>
        get() = sharedProvider
    /**
     * Asks application.familonetDependencies for its client on every call instead of keeping a
     * reference; trackingStateProvider does the same inside its lambda.
     */
    public fun apiClient(): ApiService = application.familonetDependencies.client()
    public fun authTokenWrapper(): SessionRefresher = eventsProvider.get()
    public fun attributionRepository(): AnalyticsDispatcher = analyticsDispatcherProvider.get()
    /**
     * The return type is nullable, so callers must handle the case where the data store yields no
     * active group.
     */
    public fun userGroup(): CircleModel? = dataStoreProvider.get().activeGroup
    /** The live-location service's graph. */
    public fun plus(module: net.zalmevex.android.service.websocket.WebSocketService.WebSocketModule): net.zalmevex.android.service.websocket.WebSocketComponent = net.zalmevex.android.service.websocket.WebSocketComponent(this)
    /** The car screen's graph (MyspinActivity). */
    public override fun newMyspinBuilder(module: MyspinActivityComponent.MyspinModule): MyspinActivityComponent.Builder = MyspinActivityComponent.Builder(this, module)
    /** The log files' uploader; its release tree is the file log (loggingProvider). */
    public val fileUploaderProvider: ScopedProvider<FileUploader> = ScopedProviders.scoped(ScopedProvider { FileUploader(application, appInfoProvider.get(), loggingProvider.get(), loggingProvider.get()) })
    /**
     * Casts the dependencies' user interactor to app.circles.UserInteractor; a value of another
     * runtime type throws ClassCastException when get() first runs the lambda.
     */
    @JvmField public val settingsUpdaterProvider: ScopedProvider<repository.SettingsRepositoryImpl> = ScopedProviders.scoped(ScopedProvider { repository.SettingsRepositoryImpl(application.familonetDependencies.userInteractor() as app.circles.UserInteractor) })
    /** Injects the logging settings screen (its app and build info, data store and injector). */
    public fun inject(activity: LoggingSettingsActivity): Unit = LoggingSettingsInjector(this).inject(activity)
    /** Injects the Zendesk FAQ screen (its contact flow). */
    public fun inject(activity: net.zalmevex.android.activities.ZendeskFAQActivity): Unit = net.zalmevex.android.activities.injectZendesk(activity)

    /**
     * Assignment order follows dependencies: a provider given to another as an argument is
     * assigned above it. Any reordering here must keep each provider below the ones it takes.
     */
    init {
        applicationProvider = ApplicationProvider(application)
        // DiServiceProvider over applicationProvider yields different objects depending on the
        // trailing integer alone. The field types show AppInfo here, AlarmManager for
        // alarmProvider and Familonet for familonetProvider, so that integer decides the binding
        // and has to stay with the field it belongs to.
        appInfoProvider = ScopedProviders.scoped(DiServiceProvider(applicationProvider, 17))
        val loggingInterceptorProvider = ScopedProviders.scoped(DiProviderFactory(appInfoProvider, 1))
        // Builds the OkHttpClient through ServiceProvider in this package.
        // loggingInterceptorProvider must yield the HttpLoggingInterceptor that ServiceProvider
        // casts to, and appInfoProvider must yield its AppInfo.
        okHttpClientProvider = ScopedProviders.scoped(ServiceProvider(loggingInterceptorProvider, appInfoProvider as Provider<*>))
        familonetApplicationProvider = ScopedProviders.scoped(DiServiceProvider(applicationProvider, 10))
        dataStoreProvider = ScopedProviders.scoped(DataStore_Factory.create(applicationProvider))
        settingsProvider = ScopedProviders.scoped(Defaults.DEFAULT)
        // Kept as a field, not only wrapped, because the analytics dispatcher's preferences source
        // takes this raw factory as well as preferencesNewProvider taking its scoped wrapper.
        preferencesFactory = FamilonetPreferencesNew_Factory.create(applicationProvider)
        preferencesNewProvider = ScopedProviders.scoped(preferencesFactory)
        preferencesHolder = ScopedProviders.scoped(DiProviderFactory(preferencesNewProvider, 2))
        factoryProvider = ScopedProviders.scoped(FactoryProvider(familonetApplicationProvider as Provider<*>, dataStoreProvider as Provider<*>, settingsProvider as Provider<*>, preferencesHolder))
        // The log files of the log viewer, in the app's files folder.
        loggingProvider = ScopedProviders.scoped(ScopedProvider { FileLoggingTree(File(application.filesDir, "logs")) })
        val adsServiceProvider = ScopedProviders.scoped(AdsServiceFactory(preferencesHolder, 2))
        accountProvider = ScopedProviders.scoped(AccountProviderFactory(applicationProvider, appInfoProvider, loggingProvider, adsServiceProvider))
        alarmProvider = ScopedProviders.scoped(DiServiceProvider(applicationProvider, 7))
        groupProvider = ScopedProviders.scoped(GroupProvider(applicationProvider, alarmProvider, settingsProvider as Provider<*>))
        // sharedProvider is the single source behind the trackingUploaderProvider and
        // locationSyncProvider getters.
        sharedProvider = ScopedProviders.scoped(AppFactory(dataStoreProvider, applicationProvider, 3))
        // connectivityProvider, taskProvider and deviceProvider are not passed through
        // ScopedProviders.scoped, unlike most providers here; they are handed raw to the providers
        // that use them.
        connectivityProvider = DiServiceProvider<Any?>(applicationProvider, 15)
        taskProvider = AppFactory(applicationProvider, dataStoreProvider, 5)
        familonetProvider = ScopedProviders.scoped(DiServiceProvider(applicationProvider, 11))
        // Created empty and handed to liveLocationProvider before the location controller exists.
        // Providers assigned later receive the same object after its delegate is attached.
        locationControllerProvider = DiProviderFactory()
        deviceProvider = AppFactory(applicationProvider, appInfoProvider, 0)
        settingsRepositoryProvider = ScopedProviders.scoped(DiServiceProvider(applicationProvider, 1))
        schedulerProvider = ScopedProviders.scoped(ViewTranslationUtils.SCHEDULER)
        analyticsProvider = AnalyticsServiceProvider(applicationProvider, dataStoreProvider as Provider<*>, settingsProvider as Provider<*>, settingsRepositoryProvider as Provider<*>, appInfoProvider as Provider<*>, preferencesNewProvider as Provider<*>, schedulerProvider)
        consistencyRepositoryProvider = ScopedProviders.scoped(AccountProviderFactory(dataStoreProvider, applicationProvider, deviceProvider, analyticsProvider))
        liveLocationProvider = AccountProviderFactory(applicationProvider, dataStoreProvider, locationControllerProvider, consistencyRepositoryProvider)
        // The location controller needs liveLocationProvider, and liveLocationProvider needs
        // locationControllerProvider. The controller therefore cannot be passed directly and goes
        // in as the delegate below.
        val locationController = ScopedProviders.scoped(LocationControllerFactory(familonetApplicationProvider, groupProvider, settingsProvider, alarmProvider, sharedProvider, connectivityProvider, taskProvider, dataStoreProvider, familonetProvider, liveLocationProvider, analyticsProvider))
        // The location controller is wired through a delegate because of the dependency cycle above
        if (locationControllerProvider.delegate != null) {
            // A delegate already present means the provider was wired twice, so construction stops
            // with IllegalStateException instead of replacing it.
            throw IllegalStateException()
        }
        locationControllerProvider.delegate = locationController
        geoClientProvider = ScopedProviders.scoped(DiServiceProvider(applicationProvider, 2))
        remoteConfigProvider = ScopedProviders.scoped(ViewTranslationUtils.REMOTE_CONFIG)
        // preferencesSource and remoteConfigSource come from the same factory class, differing in
        // their source provider and trailing integer. Together with the two DiServiceProvider
        // instances below, they feed the analytics dispatcher, which is the only place
        // configModule is read.
        val preferencesSource = PreferencesFactory(applicationProvider, preferencesFactory, 1)
        val analyticsContextProvider = DiServiceProvider<Any?>(applicationProvider, 5)
        val analyticsClientProvider = DiServiceProvider<Any?>(applicationProvider, 6)
        val remoteConfigSource = PreferencesFactory(applicationProvider, remoteConfigProvider, 0)
        analyticsDispatcherProvider = ScopedProviders.scoped(DeviceModuleFactory(configModule, preferencesSource, analyticsContextProvider, analyticsClientProvider, remoteConfigSource, remoteConfigProvider, preferencesNewProvider))
        eventStateProvider = ScopedProviders.scoped(ViewTranslationUtils.EVENT_STATE)
        accountModuleProvider = ScopedProviders.scoped(AccountModuleFactory(applicationProvider, locationControllerProvider, 0))
        val apiModuleFactory = ApiModuleFactory(applicationProvider, appInfoProvider, dataStoreProvider, 1)
        apiServiceProvider = ScopedProviders.scoped(ProviderFactory(applicationProvider, appInfoProvider, apiModuleFactory, 1))
        // The purchase calls of the backend, on the API clients of FamilonetDependencies.
        purchaseInteractorProvider = ScopedProviders.scoped(ScopedProvider<PurchaseInteractor> {
            // The SAM lambda's body runs when the PurchaseInteractor is used, not while the graph
            // is built. application.familonetDependencies is read at that point,
            // eventsApiHolderLazy is initialized on its first value access, and each such call
            // creates a new PurchaseRepository.
            PurchaseInteractor {
                val dependencies = application.familonetDependencies
                PurchaseRepository(dependencies.client(), dependencies.eventsApiHolderLazy.value as EventsApiHolder)
            }
        })
        storeDependenciesProvider = ScopedProviders.scoped(ProviderFactory(applicationProvider, locationControllerProvider, dataStoreProvider, 3))
        // FeatureProvider reads its four plain providers by position, so they must stay in the
        // order data store, preferences, familonet, remote config. This and
        // obFlowRepositoryProvider are the only bindings that read appModule.
        billingManagerProvider = ScopedProviders.scoped(FeatureProvider(appModule, applicationProvider, purchaseInteractorProvider, dataStoreProvider as Provider<*>, preferencesNewProvider as Provider<*>, familonetProvider as Provider<*>, remoteConfigProvider as Provider<*>))
        // Depends on billingManagerProvider and analyticsDispatcherProvider, which is why both are
        // assigned before it.
        analyticsServiceProvider = ScopedProviders.scoped(AnalyticsServiceProvider(applicationProvider, appInfoProvider as Provider<*>, dataStoreProvider as Provider<*>, apiServiceProvider as Provider<*>, familonetProvider as Provider<*>, billingManagerProvider, analyticsDispatcherProvider as Provider<*>))
        appSchedulerProvider = ScopedProviders.scoped(AppFactory(applicationProvider, schedulerProvider, 1))
        eventModuleProvider = ScopedProviders.scoped(EventModuleFactory(eventStateProvider, schedulerProvider, dataStoreProvider, applicationProvider, appSchedulerProvider))
        // The account's API client (UserTrackingUpdater's client).
        trackingStateProvider = ScopedProviders.scoped(ScopedProvider<Any?> { application.familonetDependencies.client() })
        // Kept as a field besides the scoped dataModuleProvider because deviceModuleProvider
        // receives this raw factory, not the scoped wrapper.
        dataModuleFactory = DataModuleFactory(applicationProvider, dataStoreProvider, schedulerProvider, familonetProvider, 0)
        dataModuleProvider = ScopedProviders.scoped(dataModuleFactory)
        // EventModuleFactory is used twice with different argument lists. Here it yields the
        // SessionRefresher behind authInteractorProvider, while eventModuleProvider yields the
        // value that geocodeQueueProvider casts to GeocodeQueue.
        eventsProvider = ScopedProviders.scoped(EventModuleFactory(applicationProvider, familonetProvider, analyticsServiceProvider, settingsRepositoryProvider, appInfoProvider))
        userModelSettingsProvider = ScopedProviders.scoped(ApiModuleFactory(applicationProvider, appInfoProvider, settingsRepositoryProvider, 0))
        // Takes many providers at once; each of them, including accountModuleProvider,
        // eventsProvider and userModelSettingsProvider, has to be assigned before this point.
        userInteractorProvider = ScopedProviders.scoped(UserInteractorFactory(applicationProvider, dataStoreProvider, appInfoProvider, preferencesHolder, eventStateProvider, analyticsServiceProvider, familonetProvider, settingsRepositoryProvider, accountModuleProvider, eventsProvider, locationControllerProvider, userModelSettingsProvider, analyticsDispatcherProvider))
        userTrackingProvider = ScopedProviders.scoped(TrackingModuleFactory(applicationProvider, dataStoreProvider, analyticsServiceProvider, liveLocationProvider, eventStateProvider, trackingStateProvider, taskProvider, analyticsDispatcherProvider))
        // The alarm launcher holds the live-location handler (the sessions of live location).
        deviceModuleProvider = ScopedProviders.scoped(DeviceModuleFactory(applicationProvider, dataStoreProvider, liveLocationProvider, dataModuleFactory, analyticsDispatcherProvider, billingManagerProvider))
        appSessionProvider = ScopedProviders.scoped(DeviceModuleFactory(billingManagerProvider, remoteConfigProvider, locationControllerProvider, preferencesNewProvider, dataStoreProvider, analyticsDispatcherProvider, 1))
        dispatcherProvider = ScopedProviders.scoped(DiServiceProvider(applicationProvider, 8))
        serviceFactoryProvider = ScopedProviders.scoped(AdsServiceFactory(dispatcherProvider, 0))
        timeProvider = ScopedProviders.scoped(DiServiceProvider(applicationProvider, 14))
        obFlowRepositoryProvider = ScopedProviders.scoped(DiServiceProvider(appModule, applicationProvider))
        appFactoryProvider = ScopedProviders.scoped(AppFactory(remoteConfigProvider, applicationProvider, 2))
        tickProvider = ScopedProviders.scoped(DiServiceProvider(applicationProvider, 4))
        locationHelperProvider = ScopedProviders.scoped(DataModuleFactory(applicationProvider, analyticsServiceProvider, dataStoreProvider, analyticsDispatcherProvider, 1))
        circleEventProvider = AppFactory(applicationProvider, dataStoreProvider, 6)
        userEventProvider = AppFactory(applicationProvider, dataStoreProvider, 7)
        zoneEventProvider = AppFactory(applicationProvider, dataStoreProvider, 8)
        defaultServiceProvider = ScopedProviders.scoped(DiServiceProvider(applicationProvider, 0))
        // zoneProvider, behind interstitialAdManagerProvider, needs billingManagerProvider and
        // dispatcherProvider, both assigned earlier.
        zoneProvider = ScopedProviders.scoped(ApiModuleFactory(applicationProvider, billingManagerProvider, dispatcherProvider, 2))
        consistencyProvider = ScopedProviders.scoped(AccountModuleFactory(applicationProvider, locationControllerProvider, 1))
        imageLoaderProvider = ScopedProviders.scoped(DiServiceProvider(applicationProvider, 9))
        // The local pushes of the launcher and the push receivers.
        localPushManagerProvider = ScopedProviders.scoped(ScopedProvider<NotificationFactory> {
            // Familonet is passed as a Lazy made from familonetProvider, so this lambda does not
            // call familonetProvider.get() itself. The other providers are resolved each time the
            // lambda runs.
            @Suppress("UNCHECKED_CAST")
            NotificationFactory(application, preferencesNewProvider.get(), LazyScopedProvider.asLazy(familonetProvider) as Lazy<Familonet>, remoteConfigProvider.get(), dataStoreProvider.get(), analyticsDispatcherProvider.get())
        })
        // The push registration: the fields of FcmManager's registrar role.
        fcmRegistrationProvider = ScopedProviders.scoped(ScopedProvider<FcmManager> {
            // FcmManager is built with its no-argument constructor and filled inside apply.
            // fixedIds gets a new SettingsSync from getSettingsSync(), and the remaining fields
            // come from their providers when the lambda runs.
            FcmManager().apply {
                fixedIds = getSettingsSync()
                listeners = familonetProvider.get()
                store = preferencesNewProvider.get()
                rwLock = application
                stateLock = userInteractorProvider.get()
                pending = schedulerProvider.get()
            }
        })
    }

    // Aliases under the names other screens read; fields (Java reads them), set once the graph is built.
    @JvmField public val preferencesProvider: ScopedProvider<PreferencesNew> = preferencesNewProvider
    /**
     * Copies the provider reference, not a value, so serviceStarterProvider.get() goes through the
     * delegate attached in init.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmField public val serviceStarterProvider: ScopedProvider<LocationController> = locationControllerProvider as ScopedProvider<LocationController>
    @JvmField public val deviceInfoProvider: ScopedProvider<DeviceInfo> = settingsRepositoryProvider
    @JvmField public val alertLauncherProvider: ScopedProvider<AlertLauncher> = deviceModuleProvider
    @JvmField public val reverseGeocoderProvider: ScopedProvider<Any?> = appSchedulerProvider
    @Suppress("UNCHECKED_CAST")
    @JvmField public val geocodeQueueProvider: ScopedProvider<location.GeocodeQueue> = eventModuleProvider as ScopedProvider<location.GeocodeQueue>
    @JvmField public val userTrackingUpdaterProvider: ScopedProvider<Any?> = userTrackingProvider
    @JvmField public val appDependenciesProvider: ScopedProvider<Any?> = consistencyProvider
    /**
     * locationProviderProvider and locationProvider are the same geoClientProvider under two
     * names.
     */
    @JvmField public val locationProviderProvider: ScopedProvider<PlayServicesLocationProvider> = geoClientProvider
    @JvmField public val locationProvider: ScopedProvider<PlayServicesLocationProvider> = geoClientProvider
    @JvmField public val repositoryProvider: ScopedProvider<Any?> = dataModuleProvider
    @Suppress("UNCHECKED_CAST")
    @JvmField public val markerFactoryProvider: ScopedProvider<MapOptionsHandler> = tickProvider as ScopedProvider<MapOptionsHandler>
    @JvmField public val applicationHolderProvider: ScopedProvider<ApplicationHolder> = defaultServiceProvider
    @Suppress("UNCHECKED_CAST")
    @JvmField public val shareHelperProvider: ScopedProvider<ShareHelper> = locationHelperProvider as ScopedProvider<ShareHelper>
    @JvmField public val analyticsTrackerProvider: ScopedProvider<AnalyticsDispatcher> = analyticsDispatcherProvider
    @JvmField public val appStartCounterProvider: ScopedProvider<ApplicationHolder> = defaultServiceProvider
    @JvmField public val preferencesNew: ScopedProvider<PreferencesNew> = preferencesNewProvider
    @JvmField public val root: AppComponent = this
    @JvmField public val appComponent: AppComponent = this
    @JvmField public val singletonComponent: AppComponent = this
    @JvmField public val placesApiProvider: ScopedProvider<PlacesApi> = ScopedProviders.scoped(ScopedProvider { PlacesService(application) })
    @JvmField public val resolverProvider: ScopedProvider<ApplicationHolder> = defaultServiceProvider
    @Suppress("UNCHECKED_CAST")
    @JvmField public val placeIconsProvider: ScopedProvider<MapOptionsHandler> = tickProvider as ScopedProvider<MapOptionsHandler>
    /** The place map asks for it as it opens (the premium checks of its screens read the billing state). */
    @JvmField public val paywallUtilsProvider: ScopedProvider<BillingManager> = billingManagerProvider
    /**
     * Reads deviceInfoProvider, an alias set earlier in this section, and casts
     * accountModuleProvider's value to LocationUploader. circleRepositoryProvider is this same
     * provider.
     */
    @JvmField public val locationSyncerProvider: ScopedProvider<UserLocationProvider> = ScopedProviders.scoped(ScopedProvider {
        UserLocationProvider(geoClientProvider.get(), dataStoreProvider.get(), application, accountModuleProvider.get() as LocationUploader, deviceInfoProvider.get())
    })
    @JvmField public val zoneRepositoryProvider: ScopedProvider<ZoneRepositoryImpl> = ScopedProviders.scoped(ScopedProvider { ZoneRepositoryImpl(dataStoreProvider.get()) })
    // GroupActivity's zone-creation prompt (GroupActivityRunnable kind 1): the active circle's places, the new place's setup, the circle refresh and the clock of its reminders.
    public fun zoneRepository(): core.ZoneRepository = core.ZoneRepository(dataStoreProvider.get(), application.familonetDependencies.zoneRepository())
    @JvmField public val zoneSetupHelperProvider: ScopedProvider<app.activities.listeners.ZoneSetupHelper> = ScopedProvider { app.activities.listeners.ZoneSetupHelper(application, geoClientProvider.get()) }
    /**
     * zoneSetupHelperProvider and syncManagerProvider are unwrapped lambdas, so each get() creates
     * a new object.
     */
    @JvmField public val syncManagerProvider: ScopedProvider<sync.SyncManager> = ScopedProvider { sync.SyncManager(serviceStarterProvider.get()) }
    @JvmField public val timeSourceProvider: ScopedProvider<Clock> = clockConfigProvider
    @JvmField public val rxSchedulersProvider: ScopedProvider<RxSchedulers> = ScopedProvider { RxSchedulers() }
    // The names the check-in screen and its widget read.
    @JvmField public val provideControlEntry: ScopedProvider<UserInteractor> = userInteractorProvider
    @JvmField public val provideStore: ScopedProvider<DataStore> = dataStoreProvider
    @JvmField public val provideCheckInRepository: ScopedProvider<Any?> = dataModuleProvider
    @JvmField public val provideAddressResolver: ScopedProvider<app.images.ImageLoader> = ScopedProviders.scoped(ScopedProvider { app.images.ImageLoader(application) })
    @JvmField public val provideNotificationManager: ScopedProvider<Any?> = reverseGeocoderProvider
    /**
     * Yields an app.scheduling.Scheduler that wraps RxJava's main-thread scheduler.
     */
    @JvmField public val provideSettingsStore: ScopedProvider<app.scheduling.Scheduler> = ScopedProviders.scoped(ScopedProvider { app.scheduling.Scheduler(AndroidSchedulers.mainThread()) })
    @JvmField public val provideAnalyticsRepository: ScopedProvider<AnalyticsDispatcher> = analyticsDispatcherProvider
    @JvmField public val circleRepositoryProvider: ScopedProvider<UserLocationProvider> = locationSyncerProvider
    @JvmField public val navigatorProvider: ScopedProvider<Navigator> = ScopedProviders.scoped(ScopedProvider { Navigator() })
    /** The circle creation of the create-circle screen. */
    @JvmField public val groupInteractorProvider: ScopedProvider<GroupInteractor> = ScopedProviders.scoped(ScopedProvider { GroupInteractor(application) })
    /** The photo screens' picture streams (FactoryProvider variant 0, see app.di2.PickerModule). */
    @JvmField public val observableFactoryProvider: ScopedProvider<ObservableFactory> = ScopedProviders.scoped(PickerModule.observableFactory(this))
    @JvmField public val tracking: ScopedProvider<ObservableFactory> = observableFactoryProvider
    @JvmField public val provideLocationRepository: ScopedProvider<ObservableFactory> = observableFactoryProvider
    /** The place marker factory under the names the notification center and the group map read. */
    @JvmField public val mapOptionsHandlerProvider: ScopedProvider<MapOptionsHandler> = markerFactoryProvider
    @JvmField public val mapOptionsHandler: ScopedProvider<MapOptionsHandler> = markerFactoryProvider
    /** The analytics service under the name the album slider reads. */
    @JvmField public val provideTracker: ScopedProvider<AnalyticsService> = analyticsServiceProvider
    /** The state the screens share (app.alerts.ClientProvider): one instance for the app's lifetime. */
    @JvmField public val clientProvider: ScopedProvider<app.alerts.ClientProvider> = ScopedProviders.scoped(ScopedProvider { app.alerts.ClientProvider() })
    @JvmField public val clientProviderProvider: ScopedProvider<app.alerts.ClientProvider> = clientProvider
    /** The names the tracking-mode switch and its dialog read (TrackingModeSwitch, camera.capture.ExecutorProvider). */
    @Suppress("UNCHECKED_CAST")
    @JvmField public val trackingUpdater: ScopedProvider<app.account2.UserTrackingUpdater> = userTrackingProvider as ScopedProvider<app.account2.UserTrackingUpdater>
    /** The names the map page's Java fragments read (GroupListFragment, GroupMapFragment). */
    @JvmField public val groupRepository: ScopedProvider<Any?> = eventRepositoryProvider
    /** The graph itself, which the circle list resolves and does not keep. */
    @JvmField public val injectionComponent: ScopedProvider<AppComponent> = ScopedProvider { this }
    /** The screens' navigation helper (Navigator), which the map page resolves and does not keep. */
    @JvmField public val activityHelper: ScopedProvider<Navigator> = navigatorProvider
    /** The data store under the names the avatar and notification code calls (ActivityCallback, EventNotificationBuilder). */
    public fun repository(): DataStore = dataStoreProvider.get()
    /**
     * initialize() only returns repository(), which returns dataStoreProvider's value.
     */
    public fun initialize(): DataStore = repository()
    /** The circle updates of the group details screen (its picture, title and leave steps); errors through the live-location handler. */
    @JvmField public val circleUpdaterProvider: ScopedProvider<app.account2.CircleUpdater> = ScopedProviders.scoped(ScopedProvider { app.account2.CircleUpdater(application, dataStoreProvider.get(), getSessionManager()) })
    /** The notification center's tracker (the analytics service). */
    @JvmField public val trackerProvider: ScopedProvider<async.Tracker> = ScopedProviders.scoped(ScopedProvider { async.Tracker(analyticsServiceProvider.get()) })
    /** The device info and network state under the names the consistency alerts view reads. */
    @JvmField public val deviceInfo: ScopedProvider<DeviceInfo> = settingsRepositoryProvider
    /**
     * Resolves the DeviceInfo when the lambda runs and hands it to ConnectivityModule.
     */
    @JvmField public val connectivityModule: ScopedProvider<app.injection.ConnectivityModule> = ScopedProviders.scoped(ScopedProvider { app.injection.ConnectivityModule(settingsRepositoryProvider.get()) })
    /** The picture uploader (AvatarUploader, an ApiProvider) the album screens hold lazily to delete pictures. */
    @JvmField public val provideModelLoader: ScopedProvider<AvatarUploader> = imageInteractorProvider

    /** The consistency repository of the account (AnalyticsServiceProvider kind 1 builds it). */
    public fun consistencyInteractor(): ConsistencyInteractor {
        // consistencyInteractor() and getUserRepository() read the same analyticsProvider and cast
        // its value to two different interfaces, so that value must implement both.
        return analyticsProvider.get() as ConsistencyInteractor
    }

    public override fun getDataStore():DataStore {
        // The value comes straight from dataStoreProvider; dataStore(), repository() and
        // initialize() all lead back here or to the same provider.
        return dataStoreProvider.get() as DataStore
    }

    /**
     * Builds a new SettingsSync on each call from the current AppInfo and DeviceInfo values;
     * fcmRegistrationProvider uses it for FcmManager.fixedIds.
     */
    public override fun getSettingsSync():SettingsSync {
        val appInfo = appInfoProvider.get()
        val deviceInfo = settingsRepositoryProvider.get()
        return SettingsSync(application, appInfo, deviceInfo)
    }

    /** The event describers by event type, as the feed and the notifications read them. */
    /** The data store, as the persistence helpers read it. */
    public fun dataStore(): DataStore = getDataStore()

    /**
     * getEventRouter() is another name for getEventHandlers() and builds a new map on each call.
     */
    public fun getEventRouter(): ImmutableEventMap = getEventHandlers()

    public override fun getEventHandlers():ImmutableEventMap {
        // Each event type is paired with an unscoped AppFactory provider that differs only in its
        // trailing integer, for example CIRCLE_UPDATED with circleEventProvider.
        val circleType = EventModel.Type.CIRCLE_UPDATED
        val userType = EventModel.Type.USER_UPDATED
        val zoneType = EventModel.Type.ZONEACTION_CREATED
        // checkEntry runs for each key and value pair before the map is built.
        EntryChecks.checkEntry(circleType, circleEventProvider)
        EntryChecks.checkEntry(userType, userEventProvider)
        EntryChecks.checkEntry(zoneType, zoneEventProvider)
        // The array holds keys and values alternately, six entries for three pairs, matching the
        // first argument 3. Adding a type means adding a pair to the array, a checkEntry call and
        // raising the count.
        return ImmutableEventMap.create(3, arrayOf<Any?>(circleType, circleEventProvider, userType, userEventProvider, zoneType, zoneEventProvider), null)
    }

    /** The push registration (FcmManager in its registrar role). */
    public fun fcmRegistration(): FcmManager = fcmRegistrationProvider.get()

    /** The live-location handler of the service starter (app.account2.ProviderFactory kind 2). */
    public fun liveLocationHandler(): LiveLocationHandler = liveLocationProvider.get() as LiveLocationHandler

    /** The account's consistency repository, as the screens and the heartbeat read it. */
    public fun consistencyRepository(): ConsistencyRepository = getUserRepository()
    public fun getUserRepository(): ConsistencyRepository = analyticsProvider.get() as ConsistencyRepository

    /** The device location of the signed-in user (TaskDispatcher's user-location role). */
    /** Kotlin callers' function form; Java reads the property's getter of the same name. */
    @JvmName("familonetServiceOf")
    public fun getFamilonetService(): TaskDispatcher =
        TaskDispatcher(application, familonetProvider.get(), permissionHandlerProvider.get(), geoClientProvider.get(), settingsRepositoryProvider.get())

    /**
     * Each access builds a new TaskDispatcher through the function above, so two reads give two
     * instances.
     */
    public val familonetService: TaskDispatcher
        get() = getFamilonetService()

    /** The places' geofence processor of the push, heartbeat and refresh jobs. */
    /** Kotlin callers' function form; Java reads the property's getter of the same name. */
    @JvmName("locationRepositoryOf")
    public fun getLocationRepository(): GeofenceProcessor =
        GeofenceProcessor(application, preferencesNewProvider.get(), serviceStarterProvider.get(), dataStoreProvider.get(), getFamilonetService())

    public val locationRepository: GeofenceProcessor
        get() = getLocationRepository()

    /** Kotlin callers' function form; Java reads the property's getter of the same name. */
    @JvmName("sessionManagerOf")
    public fun getSessionManager(): HttpsLiveLocationHandler = liveLocationProvider.get() as HttpsLiveLocationHandler

    public val sessionManager: HttpsLiveLocationHandler
        get() = getSessionManager()

    /**
     * Returns the FcmManager from fcmRegistrationProvider, the same as fcmRegistration().
     */
    public fun getUserSettings(): FcmManager = fcmRegistration()

    /**
     * Casts the value of taskProvider, an unscoped AppFactory, to GeofenceManager.
     */
    public fun getRemoteRepository(): GeofenceManager = taskProvider.get() as GeofenceManager
}
