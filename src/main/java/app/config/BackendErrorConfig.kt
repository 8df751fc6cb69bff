package app.config

/** The configuration FeaturePlugin kind 0 hands to the backend-error feature's block; it holds no setting. */
class BackendErrorConfig(val kind: Int)
