package app.injection

import analytics.AnalyticsBroadcaster
import analytics.AnalyticsSink
import app.account.ZalmevexServiceStarter
import app.account2.StoreDependencies
import app.di3.ApplicationProvider
import app.di3.ScopedProvider
import appsetup.AppInfo
import javax.inject.Provider
import net.zalmevex.android.persistance.DataStore

/**
 * A factory of the graph; kind picks the product. Kind 1 builds the analytics sink of
 * AnalyticsService (a broadcaster to the sink of [second]); any other kind the store dependencies
 * of the billing manager.
 */
class ProviderFactory(
    private val module: ApplicationProvider,
    private val first: Provider<*>,
    private val second: Provider<*>,
    private val kind: Int,
) : ScopedProvider<Any?> {
    override fun get(): Any? = when (kind) {
        1 -> AnalyticsBroadcaster(module.application, first.get() as AppInfo).apply {
            listeners.add(second.get() as AnalyticsSink)
        }
        else -> StoreDependencies(module.application, first.get() as ZalmevexServiceStarter, second.get() as DataStore)
    }
}
