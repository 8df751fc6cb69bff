/*
 * Fetches an IP-based location from the API and converts it to a map coordinate, yielding null
 * instead of throwing when the call or conversion fails.
 */
package app.circles

import app.api.ApiService
import app.logging.Logger2
import com.google.android.gms.maps.model.LatLng

class IpLocationInteractor(private val client: ApiService) {
  suspend fun fetchIpLocation(): LatLng? {
    return try {
      val ipLocation = client.getCountryIpLocation()

      LatLng(ipLocation.latitude, ipLocation.longitude)
    } catch (e: Throwable) {
      Logger2.tag("FeatureFlags").error(e, "Ip location loading failed")
      null
    }
  }
}
