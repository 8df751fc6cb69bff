package app.billing

import android.app.Application
import app.di.familonetDependencies
import app.logging.debug
import com.google.android.gms.maps.model.LatLng
import net.zalmevex.android.persistance.RemoteConfig
import net.zalmevex.android.persistance.firebasedata.IpLocationProvider

class IpLocationResolver(
    private val application: Application,
    private val remoteConfig: RemoteConfig
) {

    /**
     * Only a non-null result is cached; after provider none or an empty fetch, the next call
     * queries the provider again.
     */
    private var location: LatLng? = null

    suspend fun getIpLocation(): LatLng? {
        location?.let {
            return it
        }

        val ipLocationProvider = remoteConfig.ipLocationProvider()
        debug("[FO] getIpLocation provider = : $ipLocationProvider")

        // Remote config is reread on each uncached call.
        location = when (ipLocationProvider) {
            IpLocationProvider.ipapi -> {
                application.familonetDependencies.fetcher.value.fetchIpLocation()
            }
            IpLocationProvider.ipinfo -> {
                application.familonetDependencies.interactor.value.fetchIpLocation()
            }
            IpLocationProvider.none -> null
        }

        debug("[FO] getIpLocation loaded: $location")
        return location
    }
}
