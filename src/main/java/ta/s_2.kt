package ta

import io.ktor.client.HttpClient
import io.ktor.client.features.HttpClientFeature

// Ktor's HttpClientFeature under the name FeaturePlugin implements: a and b are its install and prepare.
interface s_2<TConfig : Any, TFeature : Any> : HttpClientFeature<TConfig, TFeature> {
    fun a(feature: TFeature, scope: HttpClient)

    fun b(block: TConfig.() -> Unit): TFeature

    override fun install(feature: TFeature, scope: HttpClient) = a(feature, scope)

    override fun prepare(block: TConfig.() -> Unit): TFeature = b(block)
}
