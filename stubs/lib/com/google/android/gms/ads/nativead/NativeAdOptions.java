// Stand-in for the Google Mobile Ads SDK (play-services-ads, not served): the options of a native ad request.
package com.google.android.gms.ads.nativead;

public class NativeAdOptions {
    public static class Builder {
        private int mediaAspectRatio;

        public Builder setMediaAspectRatio(int mediaAspectRatio) {
            this.mediaAspectRatio = mediaAspectRatio;
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
