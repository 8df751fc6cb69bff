package app.injection2

import app.account2.PurchaseInteractor
import app.ads.ServiceFactory as AdsServiceFactory
import analytics2.AnalyticsDispatcher
import app.billing.BillingManager
import app.di3.ApplicationProvider
import app.di3.ScopedProvider
import app.di3.ScopedProviders
import app.feature.FeatureManager
import app.module.AppModule
import javax.inject.Provider
import net.zalmevex.android.persistance.DataStore
import net.zalmevex.android.persistance.PreferencesNew
import net.zalmevex.android.persistance.RemoteConfig

/**
 * Shared provider for two objects. The constructor chosen by argument position sets kind, and
 * get() builds a FeatureManager for 1 or a BillingManager for 0.
 */
public class FeatureProvider : ScopedProvider<Any?> {

    private val kind: Int
    private val applicationProvider: ApplicationProvider
    private val interactorProvider: ScopedProvider<*>
    private val firstDependency: Provider<*>
    private val secondDependency: Provider<*>
    private val thirdDependency: Provider<*>
    private val fourthDependency: Provider<*>

    /**
     * The scoped provider in last position selects kind 1. The four Providers are read as
     * preferences, the familonetProvider source, remote config and data store, and the scoped one
     * as the analytics dispatcher.
     */
    public constructor( appModule: AppModule,
                  applicationProvider: ApplicationProvider,
                  firstDependency: Provider<*>,
                  secondDependency: Provider<*>,
                  thirdDependency: Provider<*>,
                  fourthDependency: Provider<*>,
                  interactorProvider: ScopedProvider<*> ){
        this.kind = 1
        this.applicationProvider = applicationProvider
        this.firstDependency = firstDependency
        this.secondDependency = secondDependency
        this.thirdDependency = thirdDependency
        this.fourthDependency = fourthDependency
        this.interactorProvider = interactorProvider
    }

    /**
     * The scoped provider in third position selects kind 0. The four Providers are read as data
     * store, preferences, the familonetProvider source and remote config. Swapping them compiles
     * but fails at a cast in get().
     */
    public constructor( appModule: AppModule,
                  applicationProvider: ApplicationProvider,
                  interactorProvider: ScopedProvider<*>,
                  firstDependency: Provider<*>,
                  secondDependency: Provider<*>,
                  thirdDependency: Provider<*>,
                  fourthDependency: Provider<*> ){
        this.kind = 0
        this.applicationProvider = applicationProvider
        this.interactorProvider = interactorProvider
        this.firstDependency = firstDependency
        this.secondDependency = secondDependency
        this.thirdDependency = thirdDependency
        this.fourthDependency = fourthDependency
    }

    public override fun get():Any? {
        when(kind) {
            0 -> {
                // The application is taken from applicationProvider.instance rather than through a
                // get() call.
                val application = applicationProvider.instance
                val purchaseInteractor = interactorProvider.get() as PurchaseInteractor
                val dataStore = firstDependency.get() as DataStore
                val prefs = secondDependency.get() as PreferencesNew
                // The third dependency is wrapped with ScopedProviders.lazy instead of resolved,
                // so this method never calls its get() directly.
                val familonet = ScopedProviders.lazy(AdsServiceFactory(thirdDependency, 1))
                val remoteConfig = fourthDependency.get() as RemoteConfig
                return BillingManager(prefs, purchaseInteractor, dataStore, application, familonet, remoteConfig)
            }
            else -> {
                val application = applicationProvider.instance
                val prefs = firstDependency.get() as PreferencesNew
                // Same wrapping as the other branch, applied to secondDependency.
                val familonet = ScopedProviders.lazy(AdsServiceFactory(secondDependency, 1))
                val remoteConfig = thirdDependency.get() as RemoteConfig
                val dataStore = fourthDependency.get() as DataStore
                val analytic = interactorProvider.get() as AnalyticsDispatcher
                return FeatureManager(application, prefs, familonet, remoteConfig, dataStore, analytic)
            }
        }
    }
}
