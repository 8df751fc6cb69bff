/*
 * Forwards full-screen ad events to optional caller lambdas. On dismissal or a failure to show, it
 * also clears the manager's held ad and asks the manager to load a fresh one.
 */
package app.ads

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

class FullScreenCallback(
    val onShown: (() -> Unit)?,
    val owner: InterstitialAdManager,
    val onDismissed: (() -> Unit)?,
    val onFailed: ((String) -> Unit)?,
    val onClicked: (() -> Unit)?,
) : FullScreenContentCallback() {

    override fun onAdShowedFullScreenContent() {
        onShown?.invoke()
    }

    override fun onAdDismissedFullScreenContent() {
        // The ad is cleared before loadAd, because loadAd skips loading while an ad is still held.
        owner.interstitialAd = null
        onDismissed?.invoke()
        owner.loadAd()
    }

    override fun onAdClicked() {
        onClicked?.invoke()
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        owner.interstitialAd = null
        onFailed?.invoke("${adError.code} - ${adError.message}")
        owner.loadAd()
    }
}
