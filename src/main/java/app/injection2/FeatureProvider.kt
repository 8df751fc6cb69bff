/*
 * Supplies BillingManager instances to the graph. The constructor stores the application provider,
 * the purchase interactor's provider and four plain providers. get() resolves them, casts each to
 * the type BillingManager takes and constructs it, handing over Familonet as a Lazy instead of a
 * resolved value.
 */
package app.injection2

import app.account2.PurchaseInteractor
import app.ads.ServiceFactory as AdsServiceFactory
import analytics2.AnalyticsDispatcher
import app.billing.BillingManager
import app.di3.ApplicationProvider
import app.di3.ScopedProvider
import app.di3.LazyScopedProvider
import dagger.Lazy
import net.zalmevex.android.api.Familonet
import app.module.AppModule
import javax.inject.Provider
import net.zalmevex.android.persistance.DataStore
import net.zalmevex.android.persistance.PreferencesNew
import net.zalmevex.android.persistance.RemoteConfig

/**
 * The graph's provider of the BillingManager (kind 0).
 */
public class FeatureProvider : ScopedProvider<Any?> {

    /**
     * The only constructor sets kind to 0, so get() always takes its single branch.
     */
    private val kind: Int
    private val applicationProvider: ApplicationProvider
    private val interactorProvider: ScopedProvider<*>
    private val firstDependency: Provider<*>
    private val secondDependency: Provider<*>
    private val thirdDependency: Provider<*>
    private val fourthDependency: Provider<*>

    /**
     * The four Provider<*> arguments are read by position in get(): data store, preferences,
     * Familonet, remote config. A mismatch in the order the graph passes them shows up only as
     * ClassCastException when get() runs.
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

    /**
     * Each call resolves the dependencies and builds a new BillingManager. Its constructor takes
     * them in a different order than the fields are declared, so edits here must follow
     * BillingManager's parameter list.
     */
    public override fun get():Any? {
        when(kind) {
            else -> {
                val application = applicationProvider.instance
                val purchaseInteractor = interactorProvider.get() as PurchaseInteractor
                val dataStore = firstDependency.get() as DataStore
                val prefs = secondDependency.get() as PreferencesNew
                // The third dependency is wrapped with LazyScopedProvider.asLazy instead of resolved,
                // so this method never calls its get() directly.
                @Suppress("UNCHECKED_CAST")
                val familonet = LazyScopedProvider.asLazy(AdsServiceFactory(thirdDependency, 1)) as Lazy<Familonet>
                val remoteConfig = fourthDependency.get() as RemoteConfig
                return BillingManager(prefs, purchaseInteractor, dataStore, application, familonet, remoteConfig)
            }
        }
    }
}
