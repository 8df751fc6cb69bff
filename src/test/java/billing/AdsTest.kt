package billing

import android.app.Activity
import android.content.Intent
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.maps.internal.MapsRendererStandIn
import com.google.android.ump.ConsentInformation.ConsentStatus
import com.google.android.ump.UserMessagingPlatform
import net.zalmevex.android.activities.GroupActivity
import entry.EntryPoint
import net.zalmevex.android.paywall.PaywallNewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The paywall's interstitial on back and the circle screen's native ad (Remote Config's ads_config):
 * for an unpaid user whose consent allows ads, never for a premium one or without consent.
 */
@RunWith(RobolectricTestRunner::class)
class AdsTest : BillingTest() {

    /** An interstitial the ad service has delivered. */
    private class LoadedAd : InterstitialAd() {
        /**
         * Set only by show; stays null if the app never shows the ad.
         */
        var shownOn: Activity? = null
        /**
         * The app's manager sets and reads this callback and the paid listener, so both are kept
         * as given.
         */
        private var callback: FullScreenContentCallback? = null
        private var paidListener: OnPaidEventListener? = null
        override fun getFullScreenContentCallback() = callback
        override fun setFullScreenContentCallback(callback: FullScreenContentCallback?) { this.callback = callback }
        override fun getOnPaidEventListener() = paidListener
        override fun setOnPaidEventListener(listener: OnPaidEventListener?) { paidListener = listener }
        override fun show(activity: Activity) { shownOn = activity }
    }

    /**
     * ads_config with the onboarding interstitial always off and the other two ads set by the two
     * flags.
     */
    private fun ads(paywall: Boolean, native: Boolean) = """{"onboardingInterstitial": {"enable": false, "trackAnalytic": false},
        "paywallInterstitial": {"enable": $paywall, "trackAnalytic": false}, "tabScreensNativeBanner": {"enable": $native, "trackAnalytic": false}}"""

    /** Ann's circle screen, its native banner on; the manager's listener shows whether an ad was requested. */
    private fun circleScreen(consent: Int? = null): GroupActivity {
        // Written before the screen is built, so the consent check reads it; with null, whatever
        // UMP would report by itself applies.
        consent?.let { app.getSharedPreferences("ump_consent", 0).edit().putInt("consent_status", it).commit() }
        remoteConfig("ads_config" to ads(paywall = false, native = true))
        createCircle()
        // Installed before the circle screen is built.
        MapsRendererStandIn.install()
        return Robolectric.buildActivity(GroupActivity::class.java).setup().get()
    }

    private fun backOnThePaywall(): Pair<PaywallNewActivity, LoadedAd> {
        remoteConfig("ads_config" to ads(paywall = true, native = false))
        // The paywall is opened for the places limit, since it needs a feature extra.
        val screen = Robolectric.buildActivity(PaywallNewActivity::class.java,
            Intent(app, PaywallNewActivity::class.java).putExtra("feature", EntryPoint.LIMIT_PLACES)).setup().get()
        val ad = LoadedAd()
        // An already loaded ad is handed to the manager, so pressing back needs no ad request.
        screen.interstitialAdManager.interstitialAd = ad
        screen.onBackPressed()
        return screen to ad
    }

    @Test
    fun anUnpaidUserSeesTheInterstitial() {
        signUp("Ann")
        val (screen, ad) = backOnThePaywall()
        assertSame(screen, ad.shownOn)
        // The back press shows the ad instead of closing the paywall.
        assertFalse(screen.isFinishing)
    }

    @Test
    fun aPremiumUserSeesNoAd() {
        signUp("Ann")
        pay()
        val (_, ad) = backOnThePaywall()
        // Premium suppresses the interstitial even though it is switched on and loaded.
        assertNull(ad.shownOn)
    }

    @Test
    fun aNewUsersConsentUpdateLetsTheCircleScreenRequestItsNativeAd() {
        syncAccount(signUp("Ann"))
        val screen = circleScreen()
        // With no stored status, UMP reports NOT_REQUIRED for the new user after the screen's
        // consent update.
        assertEquals(ConsentStatus.NOT_REQUIRED, UserMessagingPlatform.getConsentInformation(app).consentStatus)
        assertNotNull(screen.nativeAdLoader.primaryListener)
        // The listener is set, yet no load is in progress by the time the assertion runs.
        assertFalse(screen.nativeAdLoader.loading)
    }

    @Test
    fun noNativeAdWithoutConsentOrForAPremiumUser() {
        val annId = signUp("Ann")
        syncAccount(annId)
        // A required but missing consent keeps the screen from requesting the ad.
        assertNull(circleScreen(ConsentStatus.REQUIRED).nativeAdLoader.primaryListener)
        pay()
        // Even with consent obtained, premium keeps the screen from requesting the ad.
        assertNull(circleScreen(ConsentStatus.OBTAINED).nativeAdLoader.primaryListener)
    }
}
