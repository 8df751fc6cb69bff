package app.ads

import android.app.Application
import app.activities.listeners.GroupActivityConsumer
import app.billing.BillingManager
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.ump.ConsentInformation
import net.zalmevex.android.FamilonetApplication

/**
 * Keeps a Google AdMob native ad together with its loading state, along with the consent state
 * and premium purchase state.
 */
class NativeAdManager(
    val application: Application,
    val billingRepository: BillingManager,
    val consentInformation: ConsentInformation
) {
    init {
        // Fails early when the application component is not set up
        (application as FamilonetApplication).appComponent.javaClass
    }

    /**
     * Both fields are plain mutable state. This class neither loads nor clears the ad itself.
     */
    var nativeAd: NativeAd? = null
    var loading = false

    /**
     * Up to two consumers can be held at once. Null means that slot is empty.
     */
    var primaryListener: GroupActivityConsumer? = null
    var secondaryListener: GroupActivityConsumer? = null
}
