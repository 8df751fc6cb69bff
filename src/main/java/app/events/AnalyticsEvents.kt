package app.events

import analytics2.AnalyticsDispatcher
import tracking.Analytics

/** The event [name] with its [params] to every tracker (tracking.Analytics.track). */
fun logAnalyticsEvent(name: String, params: Map<String, Any?>?, dispatcher: AnalyticsDispatcher) =
    Analytics.track(name, params, dispatcher)
