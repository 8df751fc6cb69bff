/*
 * Builds a new object on every get call, choosing by the kind its constructor fixed: 1 gives a
 * ConsistencyRepository2, 2 a ConsistencyChecker, and any other value a LoggingInitializer. The
 * three constructors differ only in parameter order and declared types, and that difference is
 * what selects the kind. get resolves the stored providers afresh each time and casts their
 * results to the types its branch needs, so nothing is cached here.
 */
package app.account2

import app.di3.ApplicationProvider as InstanceHolder
import app.di3.ScopedProvider
import app.di3.ProviderFactory as CachingProvider
import app.factory.AppFactory as DebugOutputFactory
import app.factory.AppState as DebugOutput
import analytics.AnalyticsServiceProvider as ConsistencyInteractorFactory
import app.account.ZalmevexServiceStarter
import appsetup.AppInfo as ApplicationType
import app.logging.LogTree
import javax.inject.Provider
import livelocation.HttpsLiveLocationHandler as ConsistencyChecker
import logsetup.LoggingInitializer
import net.zalmevex.android.interactors.LiveTrackingInteractor
import net.zalmevex.android.persistance.DataStore

class ProviderFactory : ScopedProvider<Any> {

    /**
     * Fixed at construction: the first constructor sets 1, the second 3 and the third 2.
     */
    val kind: Int
    val appModule: InstanceHolder
    val dataStoreProvider: Provider<*>
    val tertiaryProvider: Provider<*>
    val secondaryProvider: Provider<*>

    /**
     * Kind 1 stores the providers for the repository's data store, debug output and consistency
     * interactor.
     */
    constructor(dataStoreProvider: Provider<*>, appModule: InstanceHolder, secondaryProvider: DebugOutputFactory, tertiaryProvider: ConsistencyInteractorFactory) {
        this.kind = 1
        this.dataStoreProvider = dataStoreProvider
        this.appModule = appModule
        this.secondaryProvider = secondaryProvider
        this.tertiaryProvider = tertiaryProvider
    }

    override fun get(): Any {
        when (kind) {
            1 -> {
                val store = dataStoreProvider.get() as DataStore
                val application = appModule.instance
                // In kind 1 the constructor declared these fields as the factory types, so the
                // casts recover those types before get is called.
                val debugOutput = (secondaryProvider as DebugOutputFactory).get() as DebugOutput
                val consistencyInteractor = (tertiaryProvider as ConsistencyInteractorFactory).get() as ConsistencyInteractor
                return ConsistencyRepository2(store, application, debugOutput, consistencyInteractor)
            }

            2 -> {
                val application = appModule.instance
                val store = dataStoreProvider.get() as DataStore
                // The repository comes from the secondary provider as the live-tracking
                // interactor.
                val repository = (secondaryProvider as Provider<*>).get() as LiveTrackingInteractor
                // The caching provider itself is passed, so the handler resolves the service starter
                // only when it needs it (the starter is built with this handler).
                return ConsistencyChecker(application, store, tertiaryProvider as CachingProvider, repository)
            }

            else -> {
                val application = appModule.instance
                // In kind 3 the field named dataStoreProvider supplies the application type, not a
                // data store. The secondary and tertiary providers give the two log trees, in that
                // order.
                val applicationType = dataStoreProvider.get() as ApplicationType
                val debugTree = secondaryProvider.get() as LogTree
                val releaseTree = tertiaryProvider.get() as LogTree
                return LoggingInitializer(application, applicationType, debugTree, releaseTree)
            }
        }
    }

    /**
     * Kind 3 takes all four dependencies as plain providers, and their order matches the roles
     * read in the last branch of get.
     */
    constructor(appModule: InstanceHolder, dataStoreProvider: Provider<*>, secondaryProvider: Provider<*>, tertiaryProvider: Provider<*>) {
        this.kind = 3
        this.appModule = appModule
        this.dataStoreProvider = dataStoreProvider
        this.secondaryProvider = secondaryProvider
        this.tertiaryProvider = tertiaryProvider
    }

    /**
     * Kind 2: the third argument must be the caching provider, which is passed on unresolved. The
     * fourth argument supplies the interactor.
     */
    constructor(appModule: InstanceHolder, dataStoreProvider: Provider<*>, tertiaryProvider: CachingProvider, secondaryProvider: Provider<*>) {
        this.kind = 2
        this.appModule = appModule
        this.dataStoreProvider = dataStoreProvider
        this.tertiaryProvider = tertiaryProvider
        this.secondaryProvider = secondaryProvider
    }
}
