/*
 * Asks the view model's IP location repository for coordinates and, when it returns one, writes a
 * new LatLng into the state's location. A null result leaves the state unchanged, and any
 * exception is logged rather than rethrown.
 */
package app.paywall2

import app.logging.Logger2
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

class FetchLocationFromIp(
    private val viewModel: NonPayersOtherPlansPaywallViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val ipLocation: LatLng? = viewModel.ipLocationRepository.getIpLocation()
            if (ipLocation != null) {
                viewModel.state.update { it.copy(location = LatLng(ipLocation.latitude, ipLocation.longitude)) }
            }
        } catch (e: Exception) {
            Logger2.error(e, "[FO] Failed to get location from IP")
        }
    }
}
