package app.network.client

class HeadersFeature(val config: HeadersConfig) {
    companion object {
        /**
         * Kind 1 makes FeaturePlugin install HeadersInjector kind 0.
         */
        @JvmField
        val plugin: FeaturePlugin = FeaturePlugin(1)

        @JvmField
        val key: Ea.a_2<HeadersFeature> = Ea.a_2("FamilonetHeadersFeature")
    }
}
