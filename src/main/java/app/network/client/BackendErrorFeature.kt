package app.network.client

/**
 * The backend-error feature that FeaturePlugin kind 0 builds; installing it adds
 * BackendErrorInterceptor to the send chain.
 */
class BackendErrorFeature {
    companion object {
        /** Its key: the descriptor named BackendError. */
        @JvmField
        val key = BackendConstants.backendError
    }
}
