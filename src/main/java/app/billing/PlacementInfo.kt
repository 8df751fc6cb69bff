package app.billing

/** Where the current paywall session runs; its name goes into the placement analytics. */
enum class PlacementInfo {
    InApp,
    Onboarding;

    /** The placement as the analytics events report it. */
    val placement: String
        get() = name
}
