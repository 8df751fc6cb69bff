package config

/** The feature flags' store under the name the group screen casts to. */
typealias PlatformStore = featureflag.FeatureFlagsCache
