package sandbox

/** The platform's Topics API service. */
typealias TopicsService = android.adservices.topics.TopicsManager
