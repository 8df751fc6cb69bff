// Stand-in for the listener type of AppsFlyer's optional LVL add-on (not served), which the served SDK names: the JVM's verifier loads it where ART does not; the add-on's AppsFlyerLVL itself stays absent, so the SDK's licence call fails and is skipped as on a device without the add-on.
package com.appsflyer.lvl;

public interface AppsFlyerLVL$resultListener {
    void onLvlResult(String result, String signature);

    void onLvlFailure(Exception error);
}
