/*
 * Loads and shows one interstitial ad at a time, gated by consent and premium status. loadAd
 * passes an InterstitialLoadCallback that fills interstitialAd or resets loading. showAd attaches
 * a FullScreenCallback, whose dismiss and failure paths clear the ad and start the next load. The
 * loading flag and the interstitialAd field are shared with both callbacks.
 */
package app.ads

import android.app.Application
import app.activities.listeners.BaseActivity
import app.billing.BillingManager
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.ump.ConsentInformation
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.R

class InterstitialAdManager(
    val application: Application,
    val billingRepository: BillingManager,
    val consentInformation: ConsentInformation
) {
    var interstitialAd: InterstitialAd? = null
    var loading = false

    init {
        // Fails early when the application component is not set up
        (application as FamilonetApplication).appComponent.javaClass
    }

    fun loadAd() {
        // All four gates must hold. For example, a second call while a load is pending returns
        // without effect because loading is true.
        if (consentInformation.canRequestAds() && !loading && interstitialAd == null && !billingRepository.hasPremium()) {
            loading = true
            val adRequest = AdRequest.Builder().build()
            InterstitialAd.load(application, application.getString(R.string.ads_interstitial_ad_id), adRequest, InterstitialLoadCallback(this))
        }
    }

    fun showAd(
        activity: BaseActivity, onPaidEvent: (AdValue) -> Unit,
        onShown: () -> Unit,
        onDismissed: () -> Unit,
        onFailed: (String) -> Unit,
        onUnavailable: () -> Unit, // hasPremium, ad not yet loaded
        onClicked: () -> Unit
    ) {
        if (billingRepository.hasPremium()) {
            onUnavailable.invoke()
            return
        }
        val ad = interstitialAd
        if (ad == null) {
            onUnavailable.invoke()
            // Starts a load so that a later showAd call may find an ad ready.
            loadAd()
            return
        }

        ad.fullScreenContentCallback =
            FullScreenCallback(onShown, this, onDismissed, onFailed, onClicked)
        ad.onPaidEventListener = OnPaidEventListener(onPaidEvent)

        ad.show(activity)
    }
}
