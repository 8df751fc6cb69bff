package events

import analytics2.AnalyticsDispatcher
import analytics2.Event

/** Tracks the event by name and parameters through the dispatcher. */
fun trackEvent(name: String, params: Map<String, Any?>?, analytics: AnalyticsDispatcher) {
    analytics.trackEvent(Event(name, params))
}
