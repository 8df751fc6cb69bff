/*
 * Serves either as a filter that is true for user containers whose id differs from the captured
 * string, or as an HTTP client setup that installs JSON support and two other features.
 */
package app.zalmevex.map

import app.onboarding2.ClientConfigLambda
import io.ktor.client.HttpClientConfig
import io.ktor.client.features.json.JsonFeature

class RequestConfigFunction(
    @JvmField val capturedFirst: String,
    @JvmField val kind: Int
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> (p1 as UserContainer).user.id != capturedFirst
        1 -> throw UnsupportedOperationException("kind 1 is parked in RequestConfigFunctionParked.kt")
        2 -> throw UnsupportedOperationException("kind 2 is parked in RequestConfigFunctionParked.kt")
        else -> {
            val config = p1 as HttpClientConfig<*>
            // The nested function keeps the same captured string but uses kind 1.
            A5.b_2.g(config, RequestConfigFunction(capturedFirst, 1))
            config.b(JsonFeature, ClientConfigLambda(13))
            config.b(network.http.J_2.d, {})
            Unit
        }
    }
}
