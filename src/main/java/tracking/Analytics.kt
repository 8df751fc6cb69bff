package tracking

import analytics2.AnalyticsDispatcher
import analytics2.Event

/** A screen's one-line analytics call: the event by name, with its parameters, to every tracker. */
object Analytics {

    @JvmStatic
    fun track(name: String, params: Map<String, Any?>?, dispatcher: AnalyticsDispatcher) {
        dispatcher.trackEvent(Event(name, params))
    }

    /** The same under the name the group pager's Java step calls. */
    @JvmStatic
    fun logEvent(name: String, params: Map<String, Any?>?, dispatcher: AnalyticsDispatcher) = track(name, params, dispatcher)
}
