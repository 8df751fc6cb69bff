package analytics3

import app.logging.Logger2
import net.zalmevex.android.persistance.RemoteConfig

/**
 * The Amplitude backend of AnalyticsDispatcher. Its SDK is not served here: while remote config
 * switches it on (amplitude_analytic), the calls go to the log under the tag "Amplitude".
 */
class AmplitudeAnalytics(private val remoteConfig: RemoteConfig) : Analytics {
    override fun setUserId(userId: String) {
        if (remoteConfig.trackAmplitudeAnalytic()) Logger2.tag("Amplitude").debug("user id %s", userId)
    }

    override fun setUserProperty(name: String, value: String) {
        if (remoteConfig.trackAmplitudeAnalytic()) Logger2.tag("Amplitude").debug("user property %s = %s", name, value)
    }

    override fun logEvent(name: String, params: Map<String, Any>) {
        if (remoteConfig.trackAmplitudeAnalytic()) Logger2.tag("Amplitude").debug("event %s %s", name, params)
    }
}
