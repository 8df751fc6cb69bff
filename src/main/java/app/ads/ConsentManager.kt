package app.ads

import app.activities.listeners.BaseActivity
import app.logging.Logger2
import com.google.android.gms.ads.MobileAds
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform

class ConsentManager(val consentInformation: ConsentInformation) {

    fun gatherConsent(activity: BaseActivity) {
        val params = ConsentRequestParameters.Builder().build()
        // On success this shows the consent form if required, then reuses ConsentUpdateListener's
        // check with the form's result. A failure is only
        // logged.
        consentInformation.requestConsentInfoUpdate(
            activity,
            params,
            {
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) {
                    ConsentUpdateListener(this, activity).onConsentFormDismissed(it)
                }
            }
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
