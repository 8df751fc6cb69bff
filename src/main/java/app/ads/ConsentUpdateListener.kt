/*
 * Handles the end of a consent form by logging any form error, then starting the Mobile Ads SDK if
 * the consent state now allows ad requests.
 */
package app.ads

import app.activities.listeners.BaseActivity
import app.logging.Logger2
import com.google.android.gms.ads.MobileAds
import com.google.android.ump.ConsentForm
import com.google.android.ump.FormError

class ConsentUpdateListener(
    val manager: ConsentManager,
    val activity: BaseActivity
) : ConsentForm.OnConsentFormDismissedListener {

    override fun onConsentFormDismissed(error: FormError?) {
        if (error != null) {
            Logger2.broadcaster.warn("[FO] UserConsentManager ${error.errorCode}: ${error.message}")
        }

        // This check still runs after an error, since consent gathered earlier may still permit
        // ads.
        if (manager.consentInformation.canRequestAds()) {
            MobileAds.initialize(activity)
        }
    }
}
