package analytics3

import android.app.Application
import com.facebook.appevents.AppEventsLogger

/** The Facebook app-events backend of AnalyticsDispatcher. */
class FacebookAnalytics(application: Application) : Analytics {
    private val logger = AppEventsLogger.newLogger(application)

    override fun setUserId(userId: String) {
        AppEventsLogger.setUserID(userId)
    }

    /** App events carry no user properties: the values go with each event's parameters instead. */
    override fun setUserProperty(name: String, value: String) {
    }

    override fun logEvent(name: String, params: Map<String, Any>) {
        logger.logEvent(name, params.toBundle())
    }
}
