/*
 * Passes user ids, user properties and events straight to the application's FirebaseAnalytics
 * instance, which is fetched once when the tracker is built.
 */
package analytics3

import android.app.Application
import com.google.firebase.analytics.FirebaseAnalytics

/** The Firebase backend of AnalyticsDispatcher. */
class FirebaseTracker(application: Application) : Analytics {
    private val analytics = FirebaseAnalytics.getInstance(application)

    override fun setUserId(userId: String) {
        analytics.setUserId(userId)
    }

    override fun setUserProperty(name: String, value: String) {
        analytics.setUserProperty(name, value)
    }

    override fun logEvent(name: String, params: Map<String, Any>) {
        // toBundle keeps Int, Long, Double and Boolean values typed and turns any other value into
        // text.
        analytics.logEvent(name, params.toBundle())
    }
}
