package app.analytics2

import analytics2.AnalyticsDispatcher

/** Tracks the event by name and parameters through the dispatcher. */
fun trackEvent(name: String, params: Map<String, Any?>?, analytics: AnalyticsDispatcher) =
    events.trackEvent(name, params, analytics)
