package app.ads

import app.activities.listeners.BaseActivity
import app.logging.Logger2
import com.google.android.gms.ads.MobileAds
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters

class ConsentManager(val consentInformation: ConsentInformation) {

    fun gatherConsent(activity: BaseActivity) {
        val params = ConsentRequestParameters.Builder().build()
        // On success this reuses ConsentUpdateListener's check with no error. A failure is only
        // logged.
        consentInformation.requestConsentInfoUpdate(
            activity,
            params,
            { ConsentUpdateListener(this, activity).onConsentFormDismissed(null) }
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
