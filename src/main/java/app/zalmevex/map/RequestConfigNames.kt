package app.zalmevex.map

import io.ktor.client.HttpClientConfig
import io.ktor.client.features.HttpClientFeature

// HttpClientConfig.install under the R8 name RequestConfigFunction's client setup calls (b), with its
// configure blocks as the project's (Any?) -> Any? lambdas.
internal fun <TBuilder : Any, TFeature : Any> HttpClientConfig<*>.b(
    feature: HttpClientFeature<TBuilder, TFeature>,
    configure: (Any?) -> Any?,
) = install(feature) { configure(this) }
