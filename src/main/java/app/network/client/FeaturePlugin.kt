/*
 * Provides three Ktor client features from one class, with kind choosing the branch in every
 * member: 0 registers BackendErrorInterceptor with HttpSend, 1 adds headers through
 * HeadersInjector, and 2 adds the Authorization header and an AuthorizationCallInterceptor. b runs
 * the caller's config block and returns the feature object, a wires that object into a client, and
 * key gives its attribute key. Any other kind throws UnsupportedOperationException.
 */
package app.network.client

import app.config.BackendErrorConfig
import io.ktor.client.HttpClient
import io.ktor.client.features.HttpSend
import io.ktor.client.request.HttpRequestPipeline
import io.ktor.util.AttributeKey
import io.ktor.client.features.feature

// kind selects the client feature whose installation, configuration and key this instance provides
@Suppress("UNCHECKED_CAST")
class FeaturePlugin(val kind: Int) : ta.s_2<Any, Any> {

    /**
     * Kinds 1 and 2 cast feature to the type b builds for the same kind, so a mismatch throws
     * ClassCastException; kind 0 ignores it.
     */
    override fun a(feature: Any, scope: HttpClient) {
        when (kind) {
            0 -> {
                // The !! throws NullPointerException when the client has no HttpSend installed.
                val httpSend = scope.feature(HttpSend.c)!! as HttpSend
                httpSend.b.add(BackendErrorInterceptor::intercept)
            }
            1 -> {
                val headersFeature = feature as HeadersFeature
                // Runs HeadersInjector kind 0 for each request in phase HttpRequestPipeline.h.
                scope.e.g(HttpRequestPipeline.h) { HeadersInjector(headersFeature, 0)(context) }
            }
            2 -> {
                val authorization = feature as AuthorizationFeature
                scope.e.g(HttpRequestPipeline.h) { HeadersInjector(authorization, 1)(context) }
                val httpSend = scope.feature(HttpSend.c)!! as HttpSend
                httpSend.b.add(AuthorizationCallInterceptor(authorization, null))
            }
            else -> throw UnsupportedOperationException("kind $kind is parked in FeaturePluginParked.kt")
        }
    }

    /**
     * Kinds 1 and 2 keep the configured object inside the returned feature.
     */
    override fun b(block: Any.() -> Unit): Any {
        return when (kind) {
            0 -> {
                val config = BackendErrorConfig(8)
                block(config)
                BackendErrorFeature()
            }
            1 -> {
                val config = HeadersConfig()
                block(config)
                HeadersFeature(config)
            }
            2 -> {
                val config = AuthorizationConfig()
                block(config)
                AuthorizationFeature(config)
            }
            else -> throw UnsupportedOperationException("kind $kind is parked in FeaturePluginParked.kt")
        }
    }

    override val key: AttributeKey<Any>
        get() = when (kind) {
            0 -> BackendErrorFeature.key
            1 -> HeadersFeature.key
            2 -> AuthorizationFeature.key
            else -> throw UnsupportedOperationException("kind $kind is parked in FeaturePluginParked.kt")
        } as AttributeKey<Any>
}
