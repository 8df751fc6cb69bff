/*
 * A no-argument callback tied to a paywall activity, where the flag fixed at construction picks
 * what happens on each call. Flag 0 records an ad impression, flags 1 and 2 close the activity,
 * and any other value records an ad click. Both events are sent only while the remote config's
 * paywall interstitial setting enables analytics tracking.
 */
package app.feature

import analytics2.Event
import kotlin.Unit
import net.zalmevex.android.paywall.PaywallNewActivity

class PaywallAdListener(@JvmField val activity: PaywallNewActivity, @JvmField val flag: Int): () -> Unit {
    override fun invoke() {
        when(flag) {
            0 -> {
                // The impression and click events share the same placement, format and ads-enabled
                // properties.
                if (activity.remoteConfig.adsConfig().paywallInterstitial.trackAnalytic) {
                    activity.analytic.trackEvent(Event(
                        "ad_impression",
                        mapOf(
                            "placement" to "paywall",
                            "ad_format" to "fullscreen",
                            "ads_enabled_for_user" to "true"
                        )
                    ))
                }
            }
            1 -> {
                activity.finish()
            }
            2 -> {
                activity.finish()
            }
            else -> {
                if (activity.remoteConfig.adsConfig().paywallInterstitial.trackAnalytic) {
                    activity.analytic.trackEvent(Event(
                        "ad_click",
                        mapOf(
                            "placement" to "paywall",
                            "ad_format" to "fullscreen",
                            "ads_enabled_for_user" to "true"
                        )
                    ))
                }
            }
        }
    }
}
