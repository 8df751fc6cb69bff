/*
 * Fills the UI state's map location from an IP lookup. A null result leaves the state unchanged,
 * and any exception is logged rather than thrown.
 */
package app.zalmevex.dispatch

import app.logging.Logger
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.flow.update

class LocationLookup(private val viewModel: UpsellViewModel) {
    suspend fun lookup() {
        try {
            viewModel.ipLocationRepository.getIpLocation()?.let { location ->
                viewModel.uiState.update {
                    // Copying replaces only the location and keeps every other field of the state.
                    it.copy(
                        location = LatLng(
                            location.latitude,
                            location.longitude
                        )
                    )
                }
            }
        } catch (e: Exception) {
            Logger.error(e, "Failed to get location from IP")
        }
    }
}
