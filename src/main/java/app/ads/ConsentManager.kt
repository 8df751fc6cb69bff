package app.ads

import app.activities.listeners.BaseActivity
import app.logging.Logger2
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.internal.consent_sdk.zzj
import t7.g_2

class ConsentManager(val consentInformation: zzj) {

    fun gatherConsent(activity: BaseActivity) {
        val params = g_2()
        // On success this reuses ConsentUpdateListener's check with no error. A failure is only
        // logged.
        consentInformation.requestConsentInfoUpdate(
            activity,
            params,
            { ConsentUpdateListener(this, activity).a(null) }
        ) {
            Logger2.broadcaster.warn("[FO] UserConsentManager onFailure: $it")
        }

        // This is checked at once, so consent stored earlier starts ads without waiting for the
        // update.
        if (consentInformation.canRequestAds()) {
            MobileAds.initialize(activity)
        }
    }


}
