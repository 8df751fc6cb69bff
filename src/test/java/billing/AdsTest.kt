package billing

import android.app.Activity
import android.content.Intent
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.interstitial.InterstitialAd
import entry.EntryPoint
import net.zalmevex.android.paywall.PaywallNewActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The paywall's interstitial on back (Remote Config's ads_config): shown to an unpaid user, never to a premium one. */
@RunWith(RobolectricTestRunner::class)
class AdsTest : BillingTest() {

    /** An interstitial the ad service has delivered. */
    private class LoadedAd : InterstitialAd() {
        var shownOn: Activity? = null
        private var callback: FullScreenContentCallback? = null
        private var paidListener: OnPaidEventListener? = null
        override fun getFullScreenContentCallback() = callback
        override fun setFullScreenContentCallback(callback: FullScreenContentCallback?) { this.callback = callback }
        override fun getOnPaidEventListener() = paidListener
        override fun setOnPaidEventListener(listener: OnPaidEventListener?) { paidListener = listener }
        override fun show(activity: Activity) { shownOn = activity }
    }

    private fun backOnThePaywall(): Pair<PaywallNewActivity, LoadedAd> {
        remoteConfig("ads_config" to """{"onboardingInterstitial": {"enable": false, "trackAnalytic": false},
            "paywallInterstitial": {"enable": true, "trackAnalytic": false}, "tabScreensNativeBanner": {"enable": false, "trackAnalytic": false}}""")
        val screen = Robolectric.buildActivity(PaywallNewActivity::class.java,
            Intent(app, PaywallNewActivity::class.java).putExtra("feature", EntryPoint.LIMIT_PLACES)).setup().get()
        val ad = LoadedAd()
        screen.interstitialAdManager.interstitialAd = ad
        screen.onBackPressed()
        return screen to ad
    }

    @Test
    fun anUnpaidUserSeesTheInterstitial() {
        signUp("Ann")
        val (screen, ad) = backOnThePaywall()
        assertSame(screen, ad.shownOn)
        assertFalse(screen.isFinishing)
    }

    @Test
    fun aPremiumUserSeesNoAd() {
        signUp("Ann")
        pay()
        val (_, ad) = backOnThePaywall()
        assertNull(ad.shownOn)
    }
}
