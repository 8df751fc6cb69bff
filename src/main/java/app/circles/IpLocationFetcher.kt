/*
 * Gets an approximate position from the API's IP-location endpoint and returns it as a LatLng, or
 * returns null after logging any failure.
 */
package app.circles

import app.api.ApiService
import app.logging.Logger2
import com.google.android.gms.maps.model.LatLng

class IpLocationFetcher(private val client: ApiService) {
    suspend fun fetchIpLocation(): LatLng? {
        return try {
            val response = client.getIp2Location()
            LatLng(response.latitude, response.longitude)
        } catch (throwable: Throwable) {
            Logger2.tag("FeatureFlags").error(throwable, "Ip location loading failed")
            null
        }
    }
}
