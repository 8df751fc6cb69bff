package analytics2

/** The analytics dispatcher under the name the onboarding summary step declares it. */
typealias Analytics = AnalyticsDispatcher
