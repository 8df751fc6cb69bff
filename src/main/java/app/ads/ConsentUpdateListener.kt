package app.ads

import app.activities.listeners.BaseActivity
import app.logging.Logger2
import com.google.android.gms.ads.MobileAds
import t7.b_2
import t7.h_2

class ConsentUpdateListener(
    val manager: ConsentManager,
    val activity: BaseActivity
) : b_2 {

    override fun a(error: h_2?) {
        if (error != null) {
            Logger2.broadcaster.warn("[FO] UserConsentManager ${error.a}: ${error.b}")
        }

        // MobileAds is initialized only when ads may be requested, whether or not an error was
        // reported.
        if (manager.consentInformation.canRequestAds()) {
            MobileAds.initialize(activity)
        }
    }
}
