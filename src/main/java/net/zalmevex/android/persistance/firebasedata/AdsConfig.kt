package net.zalmevex.android.persistance.firebasedata

import H8.b_2
import androidx.work.c_2

data class AdsConfig(
    @b_2("onboardingInterstitial")
    val onboardingInterstitial: OnboardingInterstitial,
    @b_2("paywallInterstitial")
    val paywallInterstitial: PaywallInterstitial,
    @b_2("tabScreensNativeBanner")
    val tabScreensNativeBanner: TabScreensNativeBanner,
) {
    data class OnboardingInterstitial(
        @b_2("enable")
        val enable: Boolean,
        @b_2("trackAnalytic")
        val trackAnalytic: Boolean,
    )

    data class PaywallInterstitial(
        @b_2("enable")
        val enable: Boolean,
        @b_2("trackAnalytic")
        val trackAnalytic: Boolean,
    )

    data class TabScreensNativeBanner(
        @b_2("enable")
        val enable: Boolean,
        @b_2("trackAnalytic")
        val trackAnalytic: Boolean,
    )

    companion object {
        /**
         * Never throws: null input, a parse failure or a null result all give default().
         */
        fun from(json: String?): AdsConfig =
            runCatching {
                // Missing, empty or empty-object payloads fall back to the defaults
                if (json.isNullOrEmpty() || json == "{}") {
                    // runCatching is inline, so this return leaves from() directly with the
                    // defaults.
                    return default()
                }

                // A null result from the reader also falls back to the defaults.
                c_2().a().a(AdsConfig::class.java, json) ?: return default()
            }.getOrElse {
                // Any exception while reading the payload is swallowed, so callers always get a
                // usable config.
                default()
            }

        /**
         * Defaults switch off every ad placement and its analytics tracking.
         */
        fun default(): AdsConfig = AdsConfig(
            onboardingInterstitial = OnboardingInterstitial(
                enable = false,
                trackAnalytic = false,
            ),
            paywallInterstitial = PaywallInterstitial(
                enable = false,
                trackAnalytic = false,
            ),
            tabScreensNativeBanner = TabScreensNativeBanner(
                enable = false,
                trackAnalytic = false,
            ),
        )
    }
}
