package config

/** The feature flags' store under the name the circle list casts to. */
typealias ConfigRepository = featureflag.FeatureFlagsCache

/** The flags last fetched (the cached feature flags). */
fun ConfigRepository.current() = getCachedFlags()
