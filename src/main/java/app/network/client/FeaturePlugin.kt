package app.network.client

import io.ktor.client.HttpClient
import io.ktor.client.features.BodyProgress
import io.ktor.client.features.DefaultRequest
import io.ktor.client.features.HttpCallValidator
import io.ktor.client.features.HttpClientFeature
import io.ktor.client.features.HttpPlainText
import io.ktor.client.features.HttpRedirect
import io.ktor.client.features.HttpSend
import io.ktor.client.features.feature
import io.ktor.client.features.json.JsonFeature
import io.ktor.client.request.HttpRequestPipeline
import io.ktor.util.AttributeKey

// kind selects the client feature whose installation, configuration and key this instance provides
@Suppress("UNCHECKED_CAST")
class FeaturePlugin(val kind: Int) : HttpClientFeature<Any, Any> {

    /**
     * The branch must match the kind used by prepare and key, because feature is cast to the type that
     * prepare builds for the same kind. Kinds 3 to 10 are Ktor's own features, handed on to them.
     */
    override fun install(feature: Any, scope: HttpClient) {
        when (kind) {
            0 -> {
                // The !! throws if the send plugin is not already in scope when this feature is
                // installed.
                val httpSend = scope.feature(HttpSend)!!
                httpSend.intercept { call, request -> BackendErrorInterceptor.intercept(this, call, request) }
            }
            1 -> {
                val headersFeature = feature as HeadersFeature
                // Runs HeadersInjector kind 0 for each request in the State phase.
                scope.requestPipeline.intercept(HttpRequestPipeline.State) { HeadersInjector(headersFeature, 0)(context) }
            }
            2 -> {
                val authorization = feature as AuthorizationFeature
                // The header is set per request, and the call interceptor is also added to the
                // send chain.
                scope.requestPipeline.intercept(HttpRequestPipeline.State) { HeadersInjector(authorization, 1)(context) }
                val httpSend = scope.feature(HttpSend)!!
                httpSend.intercept(AuthorizationCallInterceptor(authorization, null))
            }
            else -> library.install(feature, scope)
        }
    }

    /**
     * The block configures a fresh config object, which is turned into the feature.
     */
    override fun prepare(block: Any.() -> Unit): Any {
        return when (kind) {
            0 -> Unit.also { block(it) }
            1 -> {
                val config = SessionState()
                block(config)
                HeadersFeature(config)
            }
            2 -> {
                val config = SessionHolder()
                block(config)
                AuthorizationFeature(config)
            }
            else -> library.prepare(block)
        }
    }

    /**
     * Each kind must return the key of the feature that prepare builds for it.
     */
    override val key: AttributeKey<Any>
        get() = when (kind) {
            0 -> BackendConstants.backendError
            1 -> HeadersFeature.key
            2 -> AuthorizationFeature.key
            else -> library.key
        } as AttributeKey<Any>

    private val library: HttpClientFeature<Any, Any>
        get() = when (kind) {
            3 -> BodyProgress
            4 -> DefaultRequest
            5 -> HttpCallValidator
            6 -> HttpPlainText
            7 -> HttpRedirect
            // Ktor's HttpRequestLifecycle, which every client installs itself, is not public.
            8 -> throw IllegalStateException("HttpRequestLifecycle is installed by every client")
            9 -> HttpSend
            else -> JsonFeature
        } as HttpClientFeature<Any, Any>
}
