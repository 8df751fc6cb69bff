/*
 * Stores the outcome of an interstitial load in the manager. It resets the loading flag either
 * way, so loadAd can try again.
 */
package app.ads

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class InterstitialLoadCallback(
    val owner: InterstitialAdManager,
) : InterstitialAdLoadCallback() {

    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        this.owner.loading = false
        this.owner.interstitialAd = interstitialAd
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        this.owner.loading = false
        // After a failed load no ad is held, so showAd reports the ad as unavailable.
        this.owner.interstitialAd = null
    }
}
