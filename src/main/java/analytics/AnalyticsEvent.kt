package analytics

/** An analytics event by name and parameters, as the screens build it for AnalyticsDispatcher.track. */
typealias AnalyticsEvent = analytics2.Event
