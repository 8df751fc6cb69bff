package app.analytics.trackers

import analytics3.AmplitudeAnalytics
import analytics3.AppsFlyerAnalytics
import app.di3.ApplicationProvider
import app.di3.ScopedProvider
import javax.inject.Provider
import net.zalmevex.android.persistance.RemoteConfig

/**
 * The graph's factory of two analytics backends: kind 1 builds the AppsFlyer one, any other kind
 * the Amplitude one from the remote config of [provider].
 */
class TrackerFactory(
    private val module: ApplicationProvider,
    private val provider: Provider<*>,
    private val kind: Int,
) : ScopedProvider<Any?> {
    override fun get(): Any? = when (kind) {
        1 -> AppsFlyerAnalytics(module.application)
        else -> AmplitudeAnalytics(provider.get() as RemoteConfig)
    }
}
