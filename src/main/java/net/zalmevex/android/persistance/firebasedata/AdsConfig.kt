/*
 * Holds the remote switches for three ad placements, each with an enable flag and an
 * analytics-tracking flag, read from a JSON string. from returns default(), with every placement
 * off, whenever the string is null, empty or "{}", when the a call chain gives null, or when
 * anything throws.
 */
package net.zalmevex.android.persistance.firebasedata

import com.google.gson.annotations.SerializedName
import androidx.work.c_2

data class AdsConfig(
    @SerializedName("onboardingInterstitial")
    val onboardingInterstitial: OnboardingInterstitial,
    @SerializedName("paywallInterstitial")
    val paywallInterstitial: PaywallInterstitial,
    @SerializedName("tabScreensNativeBanner")
    val tabScreensNativeBanner: TabScreensNativeBanner,
) {
    data class OnboardingInterstitial(
        @SerializedName("enable")
        val enable: Boolean,
        @SerializedName("trackAnalytic")
        val trackAnalytic: Boolean,
    )

    data class PaywallInterstitial(
        @SerializedName("enable")
        val enable: Boolean,
        @SerializedName("trackAnalytic")
        val trackAnalytic: Boolean,
    )

    data class TabScreensNativeBanner(
        @SerializedName("enable")
        val enable: Boolean,
        @SerializedName("trackAnalytic")
        val trackAnalytic: Boolean,
    )

    companion object {
        /**
         * Every path ends in a non-null AdsConfig: because runCatching is inline, the returns
         * inside it leave from directly, and getOrElse turns any Throwable into the defaults.
         */
        fun from(json: String?): AdsConfig =
            runCatching {
                // Missing, empty or empty-object payloads fall back to the defaults
                if (json.isNullOrEmpty() || json == "{}") {
                    return default()
                }

                c_2().a().a(AdsConfig::class.java, json) ?: return default()
            }.getOrElse {
                default()
            }

        /**
         * All six flags are false, so the fallback enables no placement and tracks nothing.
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
