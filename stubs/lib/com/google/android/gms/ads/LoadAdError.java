// Stand-in for the Google Mobile Ads SDK (play-services-ads, not served): the error of a load; the stand-in's loads all end "no fill".
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }

    public static LoadAdError noFill() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill: the ads stand-in loads no ad.");
    }
}
