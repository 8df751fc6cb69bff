package app.account2

import circles.CircleCache
import config.ApplicationType
import consistency.ConsistencyChecker
import debug.DebugOutput
import debug.DebugOutputFactory
import inject.CachingProvider
import inject.InstanceHolder
import inject.ProvisionFactory
import app.logging.LogTree
import logsetup.LoggingInitializer
import modules.ConsistencyInteractorFactory
import net.zalmevex.android.persistance.DataStore
import providers.Source
import reactive.WorkScheduler

/**
 * The kind is fixed by the constructor that is called, so the argument types and their order
 * decide which object get builds. Each call to get constructs a new instance.
 */
class ProviderFactory : ProvisionFactory {

    val kind: Int
    val appModule: InstanceHolder
    val dataStoreProvider: Source
    val tertiaryProvider: ProvisionFactory
    val secondaryProvider: Source

    constructor(dataStoreProvider: Source, appModule: InstanceHolder, secondaryProvider: DebugOutputFactory, tertiaryProvider: ConsistencyInteractorFactory) {
        this.kind = 1
        this.dataStoreProvider = dataStoreProvider
        this.appModule = appModule
        this.secondaryProvider = secondaryProvider
        this.tertiaryProvider = tertiaryProvider
    }

    override fun get(): Any {
        when (kind) {
            0 -> {
                val store = dataStoreProvider.get() as DataStore
                val scheduler = secondaryProvider.get() as WorkScheduler
                // The circle cache is resolved here, when the source is built.
                val circleCache = (tertiaryProvider as CachingProvider).get() as CircleCache
                val application = appModule.instance
                return CircleSource(store, scheduler, circleCache, application)
            }

            1 -> {
                val store = dataStoreProvider.get() as DataStore
                val application = appModule.instance
                val debugOutput = (secondaryProvider as DebugOutputFactory).get() as DebugOutput
                val consistencyInteractor = (tertiaryProvider as ConsistencyInteractorFactory).get() as ConsistencyInteractor
                return ConsistencyRepository2(store, application, debugOutput, consistencyInteractor)
            }

            2 -> {
                val application = appModule.instance
                val store = dataStoreProvider.get() as DataStore
                val repository = (secondaryProvider as ProvisionFactory).get() as ConsistencyRepository
                // The caching provider itself is passed, so the checker resolves the cache itself
                // rather than receiving a resolved value.
                return ConsistencyChecker(application, store, tertiaryProvider as CachingProvider, repository)
            }

            else -> {
                val application = appModule.instance
                // In this kind dataStoreProvider supplies the ApplicationType, not a DataStore.
                val applicationType = dataStoreProvider.get() as ApplicationType
                // The secondary and tertiary sources give the debug and release log trees, in that
                // order.
                val debugTree = secondaryProvider.get() as LogTree
                val releaseTree = tertiaryProvider.get() as LogTree
                return LoggingInitializer(application, applicationType, debugTree, releaseTree)
            }
        }
    }

    constructor(appModule: InstanceHolder, dataStoreProvider: Source, secondaryProvider: Source, tertiaryProvider: ProvisionFactory) {
        this.kind = 3
        this.appModule = appModule
        this.dataStoreProvider = dataStoreProvider
        this.secondaryProvider = secondaryProvider
        this.tertiaryProvider = tertiaryProvider
    }

    constructor(dataStoreProvider: Source, secondaryProvider: Source, tertiaryProvider: CachingProvider, appModule: InstanceHolder) {
        this.kind = 0
        this.dataStoreProvider = dataStoreProvider
        this.secondaryProvider = secondaryProvider
        this.tertiaryProvider = tertiaryProvider
        this.appModule = appModule
    }

    constructor(appModule: InstanceHolder, dataStoreProvider: Source, tertiaryProvider: CachingProvider, secondaryProvider: ProvisionFactory) {
        this.kind = 2
        this.appModule = appModule
        this.dataStoreProvider = dataStoreProvider
        this.tertiaryProvider = tertiaryProvider
        this.secondaryProvider = secondaryProvider
    }
}
