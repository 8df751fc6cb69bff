/*
 * Resolves the device's location or country from its IP address, using the provider named by
 * remote config. getIpLocation keeps its first non-null result in memory, so later calls skip the
 * provider. getCountryCode never caches and turns any failure into null.
 */
package app.billing

import android.app.Application
import app.circles.IpLocationFetcher
import app.circles.IpLocationInteractor
import app.logging.Logger2
import com.google.android.gms.maps.model.LatLng
import kotlin.coroutines.cancellation.CancellationException
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.persistance.RemoteConfig
import net.zalmevex.android.persistance.firebasedata.IpLocationProvider

class IpLocationResolver(
    private val application: Application,
    private val remoteConfig: RemoteConfig
) {

    /**
     * Null results are not cached, so after DISABLED or an empty fetch the next call re-reads the
     * provider and tries again.
     */
    private var location: LatLng? = null

    suspend fun getIpLocation(): LatLng? {
        location?.let {
            return it
        }

        val ipLocationProvider = remoteConfig.ipLocationProvider()
        Logger2.debug("[FO] getIpLocation provider = : $ipLocationProvider")

        // Unlike getCountryCode, exceptions thrown by either fetcher propagate to the caller.
        location = when (ipLocationProvider) {
            IpLocationProvider.IP2LOCATION -> {
                (FamilonetApplication.fromContext(application).familonetDependencies.ipLocationFetcherLazy.value as IpLocationFetcher).fetchIpLocation()
            }
            IpLocationProvider.CF_COUNTRY -> {
                (FamilonetApplication.fromContext(application).familonetDependencies.ipLocationInteractorLazy.value as IpLocationInteractor).fetchIpLocation()
            }
            IpLocationProvider.DISABLED -> null
        }

        Logger2.debug("[FO] getIpLocation loaded: $location")
        return location
    }

    /** The IP address's country (ISO code) from the same provider; null when it is off or fails. */
    suspend fun getCountryCode(): String? = try {
        // Obtaining the client inside the try means a failure there also yields null.
        val client = FamilonetApplication.fromContext(application).familonetDependencies.client()
        when (remoteConfig.ipLocationProvider()) {
            IpLocationProvider.IP2LOCATION -> client.getIp2Location().countryCode
            IpLocationProvider.CF_COUNTRY -> client.getCountryIpLocation().countryCode
            IpLocationProvider.DISABLED -> null
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Logger2.debug("[FO] getCountryCode failed: ${e.message}")
        null
    }
}
