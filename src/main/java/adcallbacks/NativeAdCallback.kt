package adcallbacks

import app.activities.listeners.GroupActivityConsumer
import app.ads.NativeAdManager
import com.google.android.gms.ads.nativead.NativeAd

/** Kind 16: the group screen's native ad has loaded; the manager keeps it and both consumers are told. */
class NativeAdCallback(
    val manager: NativeAdManager,
    val onLoaded: GroupActivityConsumer,
    val onNativeAd: GroupActivityConsumer,
    val kind: Int,
) : NativeAd.OnNativeAdLoadedListener {
    override fun onNativeAdLoaded(nativeAd: NativeAd) {
        manager.nativeAd = nativeAd
        manager.loading = false
        onLoaded.accept(nativeAd)
        onNativeAd.accept(nativeAd)
    }
}
