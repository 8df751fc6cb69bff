package app.injection2

import app.account2.DependencyProvider as AccountModuleFactory
import app.account2.AccountSetupManager
import app.account2.ConsistencyRepository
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
import app.consistency.ConsistencyChecker
import app.feature.ServiceFactory as DeviceModuleFactory
import app.di.ComponentProvider as ApiModuleFactory
import app.di.ServiceProvider2 as DataModuleFactory
import app.di.Defaults
import app.di.ServiceProvider as DiServiceProvider
import app.di.SettingsProvider
import app.di.ApplicationHolder
import app.di.DeviceInfo
import app.di.SettingsSync
import app.di.SettingsSync as UserModelSettingsProvider
import app.di2.FactoryProvider
import app.di3.ApplicationProvider
import app.di3.ProviderFactory as DiProviderFactory
import app.di3.ScopedProvider
import app.di3.ScopedProviders
import app.events.EventHelper
import location.GeocodeQueueProvider as EventModuleFactory
import app.factory.AppFactory
import app.location.playservices.PlayServicesLocationProvider as GeoClient
import app.group.GroupProvider
import app.injection.ProviderFactory
import app.injection.ServiceConnector
import app.account.ZalmevexServiceStarter as LocationController
import app.account.ServiceProvider as LocationControllerFactory
import app.location.LocationHelper
import app.module.AppModule
import app.network.LoggingFactory
import app.prefs.PreferencesFactory
import javax.inject.Provider
import app.queue.QueueFactory
import app.scheduling.Scheduler
import app.state.StateFactory
import app.sync.SyncManager
import app.tracking.TrackingFactory
import app.usersettings.UserSettingsUpdater
import app.work.WorkFactory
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
import places.PlacesService
import net.zalmevex.android.persistance.RemoteConfig
import okhttp3.OkHttpClient
import notification.NotificationFactory
import onboarding.ObFlowRepository

/**
 * Hand-written dependency graph. The init block builds every provider in dependency order, and the
 * get methods resolve or assemble objects from those providers.
 */
public class AppComponent(appModule: AppModule, configModule: ConfigModule, public val application: FamilonetApplication) : ModifierFactoryKt {
    public val component: AppComponent = this
    public val applicationProvider: ApplicationProvider

    public val appInfoProvider: ScopedProvider<AppInfo>
    public val okHttpClientProvider: ScopedProvider<OkHttpClient>
    public val familonetApplicationProvider: ScopedProvider<FamilonetApplication>
    public val dataStoreProvider: ScopedProvider<DataStore>
    public val settingsProvider: ScopedProvider<SettingsProvider>
    public val preferencesFactory: FamilonetPreferencesNew_Factory
    public val preferencesNewProvider: ScopedProvider<PreferencesNew>
    public val preferencesProvider: ScopedProvider<PreferencesNew>
        get() = preferencesNewProvider
    public val preferencesHolder: ScopedProvider<PreferencesWrapper>
    public val factoryProvider: ScopedProvider<Any?>
    public val injectionProvider: ScopedProvider<Any?>
    public val loggingProvider: ScopedProvider<Any?>
    public val accountProvider: ScopedProvider<Any?>
    public val alarmProvider: ScopedProvider<AlarmManager>
    public val groupProvider: ScopedProvider<Any?>
    public val sharedProvider: ScopedProvider<TrackingUploader>
    public val connectivityProvider: DiServiceProvider<Any?>
    public val taskProvider: AppFactory
    public val familonetProvider: ScopedProvider<Familonet>
    public val locationControllerProvider: DiProviderFactory
    @Suppress("UNCHECKED_CAST")
    public val serviceStarterProvider: ScopedProvider<LocationController>
        get() = locationControllerProvider as ScopedProvider<LocationController>
    public val deviceProvider: AppFactory
    public val settingsRepositoryProvider: ScopedProvider<DeviceInfo>
    public val deviceInfoProvider: ScopedProvider<DeviceInfo>
        get() = settingsRepositoryProvider
    public val schedulerProvider: ScopedProvider<Scheduler>
    public val analyticsProvider: AnalyticsServiceProvider
    public val consistencyRepositoryProvider: ScopedProvider<ConsistencyRepository>
    public val liveLocationProvider: AccountProviderFactory
    public val serviceConnectorProvider: ScopedProvider<ServiceConnector>
    public val geoClientProvider: ScopedProvider<GeoClient>
    public val remoteConfigProvider: ScopedProvider<RemoteConfig>
    public val analyticsDispatcherProvider: ScopedProvider<AnalyticsDispatcher>
    public val featureManagerProvider: ScopedProvider<Any?>
    public val eventStateProvider: ScopedProvider<Any?>
    public val accountModuleProvider: ScopedProvider<Any?>
    public val apiServiceProvider: ScopedProvider<Any?>
    public val purchaseInteractorProvider: ScopedProvider<Any?>
    public val billingManagerProvider: ScopedProvider<BillingManager>
    public val analyticsServiceProvider: ScopedProvider<AnalyticsService>
    public val appSchedulerProvider: ScopedProvider<Any?>
    public val eventModuleProvider: ScopedProvider<Any?>
    public val defaultProvider: ScopedProvider<PlacesService>
    public val taskDispatcherProvider: ScopedProvider<Any?>
    public val cacheStateProvider: ScopedProvider<Any?>
    public val stateProvider: ScopedProvider<Any?>
    public val queueProvider: ScopedProvider<Any?>
    public val accountFactory: AccountProviderFactory
    public val accountFactoryProvider: ScopedProvider<Any?>
    public val workFactoryProvider: ScopedProvider<Any?>
    public val trackingStateProvider: ScopedProvider<Any?>
    public val dataModuleFactory: DataModuleFactory
    public val dataModuleProvider: ScopedProvider<Any?>
    public val eventsProvider: ScopedProvider<Any?>
    public val userModelSettingsProvider: ScopedProvider<UserModelSettingsProvider>
    public val userInteractorProvider: ScopedProvider<UserInteractor>
    public val trackingProvider: ScopedProvider<Any?>
    public val deviceModuleProvider: ScopedProvider<Any?>
    public val backgroundStateProvider: ScopedProvider<Any?>
    public val appSessionProvider: ScopedProvider<AppSession>
    public val dispatcherProvider: ScopedProvider<Any?>
    public val viewModelProvider: ScopedProvider<Any?>
    public val serviceFactoryProvider: ScopedProvider<Any?>
    public val timeProvider: ScopedProvider<Any?>
    public val obFlowRepositoryProvider: ScopedProvider<ObFlowRepository>
    public val appFactoryProvider: ScopedProvider<Any?>
    public val ioProvider: ScopedProvider<Any?>
    public val tickProvider: ScopedProvider<Any?>
    public val defaultsHolder: ScopedProvider<Any?>
    public val locationHelperProvider: ScopedProvider<Any?>
    public val callbackProvider: DurationConstants
    public val callbackProvider2: DurationConstants
    public val circleEventProvider: AppFactory
    public val userEventProvider: AppFactory
    public val zoneEventProvider: AppFactory
    public val presenterProvider: ScopedProvider<Any?>
    public val userTrackingProvider: ScopedProvider<Any?>
    public val defaultServiceProvider: ScopedProvider<ApplicationHolder>
    public val appStartCounterProvider: ScopedProvider<ApplicationHolder>
        get() = defaultServiceProvider
    public val zoneProvider: ScopedProvider<Any?>
    public val consistencyProvider: ScopedProvider<Any?>
    public val imageLoaderProvider: ScopedProvider<ImageLoader>
    public val localPushManagerProvider: ScopedProvider<NotificationFactory>

    init {
        // Order matters here. Each provider is built from fields assigned earlier, and Kotlin
        // rejects reading a val in init before it is assigned, so moving a line above its
        // dependencies does not compile.
        applicationProvider = ApplicationProvider(application)
        // Many DiServiceProvider instances share applicationProvider and differ only in the
        // trailing number. Keep each number paired with the field that uses it.
        appInfoProvider = ScopedProviders.scoped(DiServiceProvider(applicationProvider, 17))
        val loggingInterceptorProvider = ScopedProviders.scoped(DiProviderFactory(appInfoProvider, 1))
        // The static types of the two arguments pick the ServiceProvider constructor. A scoped
        // provider first and a plain Provider second selects the branch that builds the
        // OkHttpClient.
        okHttpClientProvider = ScopedProviders.scoped(ServiceProvider(loggingInterceptorProvider, appInfoProvider as Provider<*>))
        familonetApplicationProvider = ScopedProviders.scoped(DiServiceProvider(applicationProvider, 10))
        dataStoreProvider = ScopedProviders.scoped(DataStore_Factory.create(applicationProvider))
        settingsProvider = ScopedProviders.scoped(Defaults.INSTANCE)
        // The raw factory is kept as a field because PreferencesFactory below takes it directly,
        // alongside the scoped preferencesNewProvider built from it.
        preferencesFactory = FamilonetPreferencesNew_Factory.create(applicationProvider)
        preferencesNewProvider = ScopedProviders.scoped(preferencesFactory)
        preferencesHolder = ScopedProviders.scoped(DiProviderFactory(preferencesNewProvider, 2))
        factoryProvider = ScopedProviders.scoped(FactoryProvider(familonetApplicationProvider as Provider<*>, dataStoreProvider as Provider<*>, settingsProvider as Provider<*>, preferencesHolder))
        val objectMapperProvider = ScopedProviders.scoped(ViewTranslationUtils.OBJECT_MAPPER)
        // A plain Provider first and a scoped one second selects the ServiceProvider branch that
        // builds the ApiClientFactory from the application and the object mapper.
        val apiClientFactoryProvider = ScopedProviders.scoped(ServiceProvider(familonetApplicationProvider as Provider<*>, objectMapperProvider))
        injectionProvider = ScopedProviders.scoped(ProviderFactory(okHttpClientProvider, factoryProvider, apiClientFactoryProvider))
        loggingProvider = ScopedProviders.scoped(LoggingFactory.INSTANCE)
        val adsServiceProvider = ScopedProviders.scoped(AdsServiceFactory(preferencesHolder, 2))
        accountProvider = ScopedProviders.scoped(AccountProviderFactory(applicationProvider, appInfoProvider, loggingProvider, adsServiceProvider))
        alarmProvider = ScopedProviders.scoped(DiServiceProvider(applicationProvider, 7))
        groupProvider = ScopedProviders.scoped(GroupProvider(applicationProvider, alarmProvider, settingsProvider as Provider<*>))
        sharedProvider = ScopedProviders.scoped(AppFactory(dataStoreProvider, applicationProvider, 3))
        // Unlike most fields here, connectivityProvider, taskProvider and deviceProvider are not
        // passed through ScopedProviders.scoped.
        connectivityProvider = DiServiceProvider<Any?>(applicationProvider, 15)
        taskProvider = AppFactory(applicationProvider, dataStoreProvider, 5)
        familonetProvider = ScopedProviders.scoped(DiServiceProvider(applicationProvider, 11))
        // Created empty so that liveLocationProvider and the location controller factory can hold
        // it before the controller itself exists.
        locationControllerProvider = DiProviderFactory()
        deviceProvider = AppFactory(applicationProvider, appInfoProvider, 0)
        settingsRepositoryProvider = ScopedProviders.scoped(DiServiceProvider(applicationProvider, 1))
        schedulerProvider = ScopedProviders.scoped(ViewTranslationUtils.SCHEDULER)
        analyticsProvider = AnalyticsServiceProvider(applicationProvider, dataStoreProvider as Provider<*>, settingsProvider as Provider<*>, settingsRepositoryProvider as Provider<*>, appInfoProvider as Provider<*>, preferencesNewProvider as Provider<*>, schedulerProvider)
        consistencyRepositoryProvider = ScopedProviders.scoped(AccountProviderFactory(dataStoreProvider, applicationProvider, deviceProvider, analyticsProvider))
        // Receives the still-empty placeholder, so it must not be resolved until the delegate is
        // assigned below.
        liveLocationProvider = AccountProviderFactory(applicationProvider, dataStoreProvider, locationControllerProvider, consistencyRepositoryProvider)
        val locationController = ScopedProviders.scoped(LocationControllerFactory(familonetApplicationProvider, groupProvider, settingsProvider, alarmProvider, sharedProvider, connectivityProvider, taskProvider, dataStoreProvider, familonetProvider, liveLocationProvider, analyticsProvider))
        // The location controller is wired through a delegate because of the dependency cycle above
        if (locationControllerProvider.delegate != null) {
            // The delegate may be assigned only once. A second assignment during construction
            // fails here.
            throw IllegalStateException()
        }
        // From here on the placeholder has its delegate. Every consumer built below receives this
        // same placeholder object, not the scoped controller directly.
        locationControllerProvider.delegate = locationController
        val connectorSourceProvider = ScopedProviders.scoped(DiServiceProvider<Any?>(applicationProvider, 12))
        val connectorFactory = DiServiceProvider<Any?>(applicationProvider, 13)
        serviceConnectorProvider = ScopedProviders.scoped(ProviderFactory(connectorSourceProvider, taskProvider, connectorFactory, 0))
        geoClientProvider = ScopedProviders.scoped(DiServiceProvider(applicationProvider, 2))
        remoteConfigProvider = ScopedProviders.scoped(ViewTranslationUtils.REMOTE_CONFIG)
        // Built from the unscoped preferencesFactory, while preferencesNewProvider is passed
        // separately to the same DeviceModuleFactory.
        val preferencesSource = PreferencesFactory(applicationProvider, preferencesFactory, 1)
        val analyticsContextProvider = DiServiceProvider<Any?>(applicationProvider, 5)
        val analyticsClientProvider = DiServiceProvider<Any?>(applicationProvider, 6)
        val remoteConfigSource = PreferencesFactory(applicationProvider, remoteConfigProvider, 0)
        analyticsDispatcherProvider = ScopedProviders.scoped(DeviceModuleFactory(configModule, preferencesSource, analyticsContextProvider, analyticsClientProvider, remoteConfigSource, remoteConfigProvider, preferencesNewProvider))
        // The scoped provider in last position selects the FeatureManager branch of
        // FeatureProvider. The casts fix which constructor applies, and the plain Providers must
        // stay in the order preferences, familonetProvider, remote config, data store.
        featureManagerProvider = ScopedProviders.scoped(FeatureProvider(appModule, applicationProvider, preferencesNewProvider as Provider<*>, familonetProvider as Provider<*>, remoteConfigProvider as Provider<*>, dataStoreProvider as Provider<*>, analyticsDispatcherProvider))
        eventStateProvider = ScopedProviders.scoped(ViewTranslationUtils.EVENT_STATE)
        accountModuleProvider = ScopedProviders.scoped(AccountModuleFactory(applicationProvider, locationControllerProvider, 0))
        val apiModuleFactory = ApiModuleFactory(applicationProvider, appInfoProvider, dataStoreProvider, 1)
        apiServiceProvider = ScopedProviders.scoped(ProviderFactory(applicationProvider, appInfoProvider, apiModuleFactory, 1))
        purchaseInteractorProvider = ScopedProviders.scoped(ProviderFactory(applicationProvider, locationControllerProvider, dataStoreProvider, 3))
        // The scoped purchase interactor in third position selects the BillingManager branch. That
        // branch reads the plain Providers as data store, preferences, familonetProvider and
        // remote config, in that order.
        billingManagerProvider = ScopedProviders.scoped(FeatureProvider(appModule, applicationProvider, purchaseInteractorProvider, dataStoreProvider as Provider<*>, preferencesNewProvider as Provider<*>, familonetProvider as Provider<*>, remoteConfigProvider as Provider<*>))
        // Depends on billingManagerProvider and analyticsDispatcherProvider, so it must stay below
        // both.
        analyticsServiceProvider = ScopedProviders.scoped(AnalyticsServiceProvider(applicationProvider, appInfoProvider as Provider<*>, dataStoreProvider as Provider<*>, apiServiceProvider as Provider<*>, familonetProvider as Provider<*>, billingManagerProvider, analyticsDispatcherProvider as Provider<*>))
        appSchedulerProvider = ScopedProviders.scoped(AppFactory(applicationProvider, schedulerProvider, 1))
        eventModuleProvider = ScopedProviders.scoped(EventModuleFactory(eventStateProvider, schedulerProvider, dataStoreProvider, applicationProvider, appSchedulerProvider))
        defaultProvider = ScopedProviders.scoped(DiServiceProvider(applicationProvider, 3))
        taskDispatcherProvider = ScopedProviders.scoped(AppFactory(applicationProvider, appInfoProvider, 4))
        cacheStateProvider = ScopedProviders.scoped(ViewTranslationUtils.CACHE_STATE)
        stateProvider = ScopedProviders.scoped(StateFactory.INSTANCE)
        queueProvider = ScopedProviders.scoped(QueueFactory.INSTANCE)
        // The unscoped factory is kept as a field, and accountFactoryProvider wraps it.
        accountFactory = AccountProviderFactory(dataStoreProvider, eventStateProvider, locationControllerProvider, applicationProvider)
        accountFactoryProvider = ScopedProviders.scoped(accountFactory)
        workFactoryProvider = ScopedProviders.scoped(FactoryProvider(stateProvider as Provider<*>, queueProvider as Provider<*>, accountFactoryProvider, serviceConnectorProvider as Provider<*>))
        trackingStateProvider = ScopedProviders.scoped(ViewTranslationUtils.TRACKING_STATE)
        // Kept unscoped because deviceModuleProvider takes the raw factory, while
        // dataModuleProvider wraps it.
        dataModuleFactory = DataModuleFactory(applicationProvider, dataStoreProvider, schedulerProvider, familonetProvider, 0)
        dataModuleProvider = ScopedProviders.scoped(dataModuleFactory)
        eventsProvider = ScopedProviders.scoped(EventModuleFactory(applicationProvider, familonetProvider, analyticsServiceProvider, settingsRepositoryProvider, appInfoProvider))
        userModelSettingsProvider = ScopedProviders.scoped(ApiModuleFactory(applicationProvider, appInfoProvider, settingsRepositoryProvider, 0))
        userInteractorProvider = ScopedProviders.scoped(UserInteractorFactory(applicationProvider, dataStoreProvider, appInfoProvider, preferencesHolder, eventStateProvider, analyticsServiceProvider, familonetProvider, settingsRepositoryProvider, accountModuleProvider, eventsProvider, locationControllerProvider, userModelSettingsProvider, analyticsDispatcherProvider))
        trackingProvider = ScopedProviders.scoped(TrackingFactory.INSTANCE)
        deviceModuleProvider = ScopedProviders.scoped(DeviceModuleFactory(applicationProvider, dataStoreProvider, trackingProvider, dataModuleFactory, analyticsDispatcherProvider, billingManagerProvider))
        backgroundStateProvider = ScopedProviders.scoped(ViewTranslationUtils.BACKGROUND_STATE)
        appSessionProvider = ScopedProviders.scoped(DeviceModuleFactory(billingManagerProvider, remoteConfigProvider, locationControllerProvider, preferencesNewProvider, dataStoreProvider, analyticsDispatcherProvider, 1))
        dispatcherProvider = ScopedProviders.scoped(DiServiceProvider(applicationProvider, 8))
        viewModelProvider = ScopedProviders.scoped(GroupProvider(applicationProvider, billingManagerProvider as Provider<*>, dispatcherProvider))
        serviceFactoryProvider = ScopedProviders.scoped(AdsServiceFactory(dispatcherProvider, 0))
        timeProvider = ScopedProviders.scoped(DiServiceProvider(applicationProvider, 14))
        obFlowRepositoryProvider = ScopedProviders.scoped(DiServiceProvider(appModule, applicationProvider))
        appFactoryProvider = ScopedProviders.scoped(AppFactory(remoteConfigProvider, applicationProvider, 2))
        ioProvider = ScopedProviders.scoped(ProviderFactory(applicationProvider, dataStoreProvider, liveLocationProvider, 2))
        tickProvider = ScopedProviders.scoped(DiServiceProvider(applicationProvider, 4))
        defaultsHolder = ScopedProviders.scoped(WorkFactory.INSTANCE)
        locationHelperProvider = ScopedProviders.scoped(DataModuleFactory(applicationProvider, analyticsServiceProvider, dataStoreProvider, analyticsDispatcherProvider, 1))
        // Passes this while init is still running. Fields assigned after this line, from
        // circleEventProvider on, are still null if read during construction.
        callbackProvider = DurationConstants(this, 0)
        callbackProvider2 = DurationConstants(this, 1)
        // These three event providers are unscoped and are reused as map values in
        // getEventHandlers.
        circleEventProvider = AppFactory(applicationProvider, dataStoreProvider, 6)
        userEventProvider = AppFactory(applicationProvider, dataStoreProvider, 7)
        zoneEventProvider = AppFactory(applicationProvider, dataStoreProvider, 8)
        presenterProvider = ScopedProviders.scoped(DeviceModuleFactory(geoClientProvider, dataStoreProvider, applicationProvider, accountModuleProvider, settingsRepositoryProvider, serviceConnectorProvider, 3))
        userTrackingProvider = ScopedProviders.scoped(TrackingModuleFactory(applicationProvider, dataStoreProvider, analyticsServiceProvider, liveLocationProvider, eventStateProvider, trackingStateProvider, taskProvider, analyticsDispatcherProvider))
        defaultServiceProvider = ScopedProviders.scoped(DiServiceProvider(applicationProvider, 0))
        zoneProvider = ScopedProviders.scoped(ApiModuleFactory(applicationProvider, billingManagerProvider, dispatcherProvider, 2))
        consistencyProvider = ScopedProviders.scoped(AccountModuleFactory(applicationProvider, locationControllerProvider, 1))
        imageLoaderProvider = ScopedProviders.scoped(DiServiceProvider(applicationProvider, 9))
        // The local pushes of the launcher and the push receivers.
        localPushManagerProvider = ScopedProviders.scoped(ScopedProvider<NotificationFactory> {
            NotificationFactory(application, preferencesNewProvider.get(), familonetProvider, remoteConfigProvider.get(), dataStoreProvider.get(), analyticsDispatcherProvider.get())
        })
    }

    /**
     * Each scoped provider is resolved with get() and cast. A provider holding the wrong type
     * fails with ClassCastException here, not during construction.
     */
    /** The consistency repository of the account (AnalyticsServiceProvider kind 1 builds it). */
    public fun consistencyInteractor(): ConsistencyInteractor {
        return analyticsProvider.get() as ConsistencyInteractor
    }

    public override fun getDataStore():DataStore {
        return dataStoreProvider.get() as DataStore
    }

    /**
     * A new SettingsSync is created on every call; only its dependencies come from the providers.
     */
    public override fun getSettingsSync():SettingsSync {
        val appInfo = appInfoProvider.get()
        val deviceInfo = settingsRepositoryProvider.get()
        return SettingsSync(application, appInfo, deviceInfo)
    }

    public override fun getAccountSetupManager():AccountSetupManager {
        val store = dataStoreProvider.get() as DataStore
        val settings = settingsProvider.get() as SettingsProvider
        val settingsRepository = settingsRepositoryProvider.get()
        val appInfo = appInfoProvider.get() as AppInfo
        val preferencesNew = preferencesNewProvider.get() as PreferencesNew
        val scheduler = schedulerProvider.get() as Scheduler
        return AccountSetupManager(application, store, settings, settingsRepository, appInfo, preferencesNew, scheduler)
    }

    public override fun getLocationHelper():LocationHelper {
        val preferencesNew = preferencesNewProvider.get() as PreferencesNew
        // This works only after init has set the placeholder's delegate.
        val controller = locationControllerProvider.get() as LocationController
        val store = dataStoreProvider.get() as DataStore
        // Builds a fresh SyncManager through getSyncManager rather than reusing an existing one.
        val syncManager = getSyncManager()
        return LocationHelper(application, preferencesNew, controller, store, syncManager)
    }

    public override fun getSyncManager():SyncManager {
        val familonet = familonetProvider.get() as Familonet
        val connector = serviceConnectorProvider.get() as ServiceConnector
        val geoClient = geoClientProvider.get() as GeoClient
        val settingsRepository = settingsRepositoryProvider.get()
        return SyncManager(application, familonet, connector, geoClient, settingsRepository)
    }

    public override fun getUserSettingsUpdater():UserSettingsUpdater {
        val userInteractor = userInteractorProvider.get() as UserInteractor
        val userModelSettings = userModelSettingsProvider.get() as UserModelSettingsProvider
        val familonet = familonetProvider.get() as Familonet
        val preferencesNew = preferencesNewProvider.get() as PreferencesNew
        val scheduler = schedulerProvider.get() as Scheduler
        // Created with no arguments and filled by property assignment. All six properties are set
        // before the updater is returned.
        val updater = UserSettingsUpdater()
        updater.userInteractor = userInteractor
        updater.userModelSettingsProvider = userModelSettings
        updater.familonet = familonet
        updater.application = application
        updater.preferencesNew = preferencesNew
        updater.scheduler = scheduler
        return updater
    }

    public override fun getConsistencyChecker():ConsistencyChecker {
        val store = dataStoreProvider.get() as DataStore
        val repository = consistencyRepositoryProvider.get() as ConsistencyRepository
        // The placeholder itself is passed rather than a resolved controller, so this method does
        // not resolve the controller.
        return ConsistencyChecker(application, store, locationControllerProvider, repository)
    }

    public override fun getEventHandlers():ImmutableEventMap {
        val circleType = EventModel.Type.CIRCLE_UPDATED
        val userType = EventModel.Type.USER_UPDATED
        val zoneType = EventModel.Type.ZONEACTION_CREATED
        // checkEntry runs on every key and value pair before the map is created.
        EntryChecks.checkEntry(circleType, circleEventProvider)
        EntryChecks.checkEntry(userType, userEventProvider)
        EntryChecks.checkEntry(zoneType, zoneEventProvider)
        // Three entries in a flat array of alternating keys and values, giving six elements for a
        // count of 3.
        return ImmutableEventMap.create(3, arrayOf<Any?>(circleType, circleEventProvider, userType, userEventProvider, zoneType, zoneEventProvider), null)
    }

    public override fun getEventHelper():EventHelper {
        val store = dataStoreProvider.get() as DataStore
        return EventHelper(application, store)
    }
}
