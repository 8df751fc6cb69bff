/*
 * A one-argument callback for a paywall activity, whose constructor flag chooses the behaviour.
 * Flag 0 logs a paid-ad report, then passes it to the analytics revenue tracker and sends an ad
 * revenue event. It does both only when paywall interstitial tracking is enabled in remote config.
 */
package app.feature

import analytics2.Event
import app.ads.AdRevenueData
import app.logging.Logger2
import kotlin.Unit
import net.zalmevex.android.paywall.PaywallNewActivity

class PaywallAdRevenueHandler(@JvmField val activity: PaywallNewActivity, @JvmField val flag: Int): (Any?) -> Unit {
    override fun invoke(argument: Any?) {

        when(flag) {
            0 -> {
                // Flag 0 requires an AdRevenueData argument; any other argument fails this cast
                // and throws.
                val adRevenueData = argument as AdRevenueData
                Logger2.debug("[FO] onPaid: $adRevenueData")
                if (activity.remoteConfig.adsConfig().paywallInterstitial.trackAnalytic) {
                    activity.analytic.trackAdRevenue(adRevenueData)
                    activity.analytic.trackEvent(
                        Event(
                            "af_ad_revenue",
                            mapOf(
                                "value" to adRevenueData.value.toString(),
                                "placement" to "paywall",
                                "ad_format" to "fullscreen",
                                "currency" to adRevenueData.currencyCode
                            )
                        )
                    )
                }
            }
            else -> {
                // Any other flag ignores the argument and closes the activity.
                activity.finish()
            }
        }
    }
}
