package metrics

/** An analytics event by name and parameters (analytics2.Event), as the group screen builds it. */
typealias AnalyticsEvent = analytics2.Event
