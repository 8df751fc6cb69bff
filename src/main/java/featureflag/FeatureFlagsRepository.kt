package featureflag

/**
 * Where the app keeps the feature flags; FeatureFlagsCache holds them in the preferences.
 */
interface FeatureFlagsRepository
