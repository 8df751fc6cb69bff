package tracking

/** Where the data layer reports what happened: an event with its properties and circles. */
interface AnalyticsTracker {
    fun track(properties: Map<String, String>, circles: List<String>, eventName: String)

    fun trackEvent(eventName: String, circles: List<String>) = track(emptyMap(), circles, eventName)

    fun trackEvent(properties: Map<String, String>, circles: List<Any>, eventName: String) = track(properties, circles.map { it.toString() }, eventName)

    fun flush()
}
