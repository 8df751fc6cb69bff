package logging

/** The analytics helpers under the name the group screen calls. */
typealias AnalyticsHelper = analytics.AnalyticsUtils
