package analytics3

/** The key of each analytics backend in AnalyticsDispatcher's map. */
enum class AttributionProvider {
    APPS_FLYER,
    FACEBOOK,
    FIREBASE,
    AMPLITUDE,
}
