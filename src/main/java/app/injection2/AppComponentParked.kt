// Parked (not compiled; its include file leaves it out): the first-commit lines of the graph's
// providers and getters that nothing reads, moved here verbatim from the file named below. They
// name classes that are not in the tree (app.account2.AccountSetupManager,
// app.consistency.ConsistencyChecker, app.di.SettingsRepository/UserModelSettingsProvider,
// app.events.EventHelper, app.geo.GeoClient, app.injection.ServiceConnector, app.sync.SyncManager,
// app.usersettings.UserSettingsUpdater, app.state.StateFactory, app.queue.QueueFactory,
// app.tracking.TrackingFactory, app.work.WorkFactory, the object mapper and the API client
// factory, FeatureManager, the DurationConstants callbacks) or factory kinds that the tree's
// factories do not hold (AppFactory 4, DiServiceProvider 12/13 and 9 as the first commit meant
// it, GroupProvider's view model, ProviderFactory 0/2, the feature.ServiceFactory presenter kind 3,
// the FactoryProvider work factory). The getters overrode members of the graph's interface that it
// does not declare; nothing in the tree calls them.
// lines 4-4 of app/injection2/AppComponent.kt
import app.account2.AccountSetupManager
// lines 16-16 of app/injection2/AppComponent.kt
import app.consistency.ConsistencyChecker
// lines 23-23 of app/injection2/AppComponent.kt
import app.di.SettingsRepository
// lines 25-25 of app/injection2/AppComponent.kt
import app.di.UserModelSettingsProvider
// lines 31-31 of app/injection2/AppComponent.kt
import app.events.EventHelper
// lines 34-34 of app/injection2/AppComponent.kt
import app.geo.GeoClient
// lines 37-37 of app/injection2/AppComponent.kt
import app.injection.ServiceConnector
// lines 40-40 of app/injection2/AppComponent.kt
import app.location.LocationHelper
// lines 45-45 of app/injection2/AppComponent.kt
import app.queue.QueueFactory
// lines 47-51 of app/injection2/AppComponent.kt
import app.state.StateFactory
import app.sync.SyncManager
import app.tracking.TrackingFactory
import app.usersettings.UserSettingsUpdater
import app.work.WorkFactory
// lines 77-77 of app/injection2/AppComponent.kt
    public val injectionProvider: ScopedProvider<*>
// lines 93-93 of app/injection2/AppComponent.kt
    public val serviceConnectorProvider: ScopedProvider<*>
// lines 97-97 of app/injection2/AppComponent.kt
    public val featureManagerProvider: ScopedProvider<*>
// lines 106-113 of app/injection2/AppComponent.kt
    public val defaultProvider: ScopedProvider<*>
    public val taskDispatcherProvider: ScopedProvider<*>
    public val cacheStateProvider: ScopedProvider<*>
    public val stateProvider: ScopedProvider<*>
    public val queueProvider: ScopedProvider<*>
    public val accountFactory: AccountProviderFactory
    public val accountFactoryProvider: ScopedProvider<*>
    public val workFactoryProvider: ScopedProvider<*>
// lines 120-120 of app/injection2/AppComponent.kt
    public val trackingProvider: ScopedProvider<*>
// lines 122-122 of app/injection2/AppComponent.kt
    public val backgroundStateProvider: ScopedProvider<*>
// lines 125-125 of app/injection2/AppComponent.kt
    public val viewModelProvider: ScopedProvider<*>
// lines 130-130 of app/injection2/AppComponent.kt
    public val ioProvider: ScopedProvider<*>
// lines 132-132 of app/injection2/AppComponent.kt
    public val defaultsHolder: ScopedProvider<*>
// lines 134-135 of app/injection2/AppComponent.kt
    public val callbackProvider: DurationConstants
    public val callbackProvider2: DurationConstants
// lines 139-139 of app/injection2/AppComponent.kt
    public val presenterProvider: ScopedProvider<*>
// lines 168-172 of app/injection2/AppComponent.kt
        val objectMapperProvider = ScopedProviders.scoped(ViewTranslationUtils.OBJECT_MAPPER)
        // A plain Provider first and a scoped one second selects the ServiceProvider branch that
        // builds the ApiClientFactory from the application and the object mapper.
        val apiClientFactoryProvider = ScopedProviders.scoped(ServiceProvider(familonetApplicationProvider as Provider<*>, objectMapperProvider))
        injectionProvider = ScopedProviders.scoped(ProviderFactory(okHttpClientProvider, factoryProvider, apiClientFactoryProvider))
// lines 205-207 of app/injection2/AppComponent.kt
        val connectorSourceProvider = ScopedProviders.scoped(DiServiceProvider(applicationProvider, 12))
        val connectorFactory = DiServiceProvider(applicationProvider, 13)
        serviceConnectorProvider = ScopedProviders.scoped(ProviderFactory(connectorSourceProvider, taskProvider, connectorFactory, 0))
// lines 217-220 of app/injection2/AppComponent.kt
        // The scoped provider in last position selects the FeatureManager branch of
        // FeatureProvider. The casts fix which constructor applies, and the plain Providers must
        // stay in the order preferences, familonetProvider, remote config, data store.
        featureManagerProvider = ScopedProviders.scoped(FeatureProvider(appModule, applicationProvider, preferencesNewProvider as Provider<*>, familonetProvider as Provider<*>, remoteConfigProvider as Provider<*>, dataStoreProvider as Provider<*>, analyticsDispatcherProvider))
// lines 235-243 of app/injection2/AppComponent.kt
        defaultProvider = ScopedProviders.scoped(DiServiceProvider(applicationProvider, 9))
        taskDispatcherProvider = ScopedProviders.scoped(AppFactory(applicationProvider, appInfoProvider, 4))
        cacheStateProvider = ScopedProviders.scoped(ViewTranslationUtils.CACHE_STATE)
        stateProvider = ScopedProviders.scoped(StateFactory.INSTANCE)
        queueProvider = ScopedProviders.scoped(QueueFactory.INSTANCE)
        // The unscoped factory is kept as a field, and accountFactoryProvider wraps it.
        accountFactory = AccountProviderFactory(dataStoreProvider, eventStateProvider, locationControllerProvider, applicationProvider)
        accountFactoryProvider = ScopedProviders.scoped(accountFactory)
        workFactoryProvider = ScopedProviders.scoped(FactoryProvider(stateProvider as Provider<*>, queueProvider as Provider<*>, accountFactoryProvider, serviceConnectorProvider as Provider<*>))
// lines 252-252 of app/injection2/AppComponent.kt
        trackingProvider = ScopedProviders.scoped(TrackingFactory.INSTANCE)
// lines 254-254 of app/injection2/AppComponent.kt
        backgroundStateProvider = ScopedProviders.scoped(ViewTranslationUtils.BACKGROUND_STATE)
// lines 257-257 of app/injection2/AppComponent.kt
        viewModelProvider = ScopedProviders.scoped(GroupProvider(applicationProvider, billingManagerProvider as Provider<*>, dispatcherProvider))
// lines 262-262 of app/injection2/AppComponent.kt
        ioProvider = ScopedProviders.scoped(ProviderFactory(applicationProvider, dataStoreProvider, liveLocationProvider, 2))
// lines 264-264 of app/injection2/AppComponent.kt
        defaultsHolder = ScopedProviders.scoped(WorkFactory.INSTANCE)
// lines 266-269 of app/injection2/AppComponent.kt
        // Passes this while init is still running. Fields assigned after this line, from
        // circleEventProvider on, are still null if read during construction.
        callbackProvider = DurationConstants(this, 0)
        callbackProvider2 = DurationConstants(this, 1)
// lines 275-275 of app/injection2/AppComponent.kt
        presenterProvider = ScopedProviders.scoped(DeviceModuleFactory(geoClientProvider, dataStoreProvider, applicationProvider, accountModuleProvider, settingsRepositoryProvider, serviceConnectorProvider, 3))
// lines 301-353 of app/injection2/AppComponent.kt
    public override fun getAccountSetupManager():AccountSetupManager {
        val store = dataStoreProvider.get() as DataStore
        val settings = settingsProvider.get() as SettingsProvider
        val settingsRepository = settingsRepositoryProvider.get() as SettingsRepository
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
        val settingsRepository = settingsRepositoryProvider.get() as SettingsRepository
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
// lines 368-371 of app/injection2/AppComponent.kt
    public override fun getEventHelper():EventHelper {
        val store = dataStoreProvider.get() as DataStore
        return EventHelper(application, store)
    }
