package analytics3

/** One analytics backend that AnalyticsDispatcher passes user ids, properties and events on to. */
interface Analytics {
    fun setUserId(userId: String)

    fun setUserProperty(name: String, value: String)

    fun logEvent(name: String, params: Map<String, Any>)
}
