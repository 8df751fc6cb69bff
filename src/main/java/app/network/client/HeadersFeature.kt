/*
 * Carries the SessionState read by HeadersInjector kind 0, plus its FeaturePlugin(1) and attribute
 * key.
 */
package app.network.client

import io.ktor.util.AttributeKey

class HeadersFeature(val config: SessionState) {
    companion object {
        @JvmField
        val plugin: FeaturePlugin = FeaturePlugin(1)

        @JvmField
        val key: AttributeKey<HeadersFeature> = AttributeKey("FamilonetHeadersFeature")
    }
}
