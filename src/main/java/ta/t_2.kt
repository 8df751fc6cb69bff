package ta

import io.ktor.client.HttpClient
import io.ktor.client.features.HttpClientFeature
import io.ktor.client.features.feature

// Ktor's installed-feature lookup under the name FeaturePlugin uses: hands on to io.ktor.client.features.feature.
object t_2 {
    fun <B : Any, F : Any> a(client: HttpClient, feature: HttpClientFeature<B, F>): F? = client.feature(feature)
}
