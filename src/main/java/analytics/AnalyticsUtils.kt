package analytics

import analytics2.AnalyticsDispatcher
import analytics2.Event

/** Shorthands for the screens' analytics: an event by name through the dispatcher, and one-key properties. */
object AnalyticsUtils {

    @JvmStatic
    fun trackEvent(name: String, params: Map<String, Any?>?, dispatcher: AnalyticsDispatcher?) {
        dispatcher?.trackEvent(Event(name, params))
    }

    @JvmStatic
    fun logEvent(name: String, params: Map<String, Any?>?, dispatcher: AnalyticsDispatcher?) = trackEvent(name, params, dispatcher)

    @JvmStatic
    fun paramsOf(key: String, value: Any?): Map<String, Any?> = mapOf(key to value)

    @JvmStatic
    fun params(key: String, value: Any?): Map<String, Any?> = paramsOf(key, value)
}
