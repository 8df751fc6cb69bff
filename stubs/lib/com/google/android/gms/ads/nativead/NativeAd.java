// Stand-in for the Google Mobile Ads SDK (play-services-ads, not served): a native ad and its loaded listener.
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {
    public abstract void destroy();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
