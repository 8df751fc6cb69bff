/*
 * Runs one of two background jobs as a Callable, picked by kind: 0 reads the device advertising id
 * and returns it, and any other value starts an initial refresh of the active group and returns
 * Unit. The id read under kind 0 is also stored in IntroPagerAdapter.advertisingId, where other
 * code can read it.
 */
package analytics2

import app.account.RefreshScheduler
import app.logging.Logger2
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GoogleApiAvailabilityLight
import intro.listeners.IntroPagerAdapter
import net.zalmevex.android.FamilonetApplication
import java.util.concurrent.Callable

class AdvertisingIdFetcher(
    private val application: FamilonetApplication,
    private val kind: Int
) : Callable<Any?> {
    override fun call(): Any? {
        return when (kind) {
            0 -> {
                val ctx = application
                // getAdvertisingIdInfo blocks and throws when called on the main thread, so call()
                // has to run on a background executor.
                val adInfo = com.google.android.gms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(ctx)
                var adId: String? = ""
                // The id is taken only when the user has not limited ad tracking and Google Play
                // services reports 0 (available); otherwise the initial value is returned.
                if (!adInfo.isLimitAdTrackingEnabled) {
                    val result = GoogleApiAvailability.getInstance()
                        .isGooglePlayServicesAvailable(ctx, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE)
                    if (result == 0) {
                        // A null id is stored here as an empty string, while call() returns the
                        // null itself.
                        IntroPagerAdapter.advertisingId = adInfo.id ?: ""
                        adId = adInfo.id
                    }
                }
                adId
            }
            else -> {
                val starter = application.serviceStarter
                Logger2.tag("RefreshAccountService").info("Starting initial=true")
                RefreshScheduler.refreshActiveGroup(starter.application, true)
                Unit
            }
        }
    }

}
