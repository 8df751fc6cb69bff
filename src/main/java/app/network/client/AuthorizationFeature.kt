package app.network.client

import io.ktor.util.AttributeKey

/**
 * Puts the session token on every request and opens a new session when a call answers 401.
 */
class AuthorizationFeature(val config: SessionHolder) {
    companion object {
        /**
         * Kind 2 makes FeaturePlugin install HeadersInjector kind 1 and the AuthorizationCallInterceptor.
         */
        @JvmField
        val plugin: FeaturePlugin = FeaturePlugin(2)

        @JvmField
        val key: AttributeKey<AuthorizationFeature> = AttributeKey("FamilonetAuthorizationFeature")
    }
}
