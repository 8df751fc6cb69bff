/*
 * Adds a suspend step to the view model that asks the IP location repository for coordinates and
 * stores them in the UI state as a LatLng.
 */
package paywall

import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.flow.update
import app.logging.Logger2

/**
 * Get the approximate location by IP
 */
internal suspend fun OtherPlansViewModel.fetchLocation() {
    try {
        val location = ipLocationRepository.getIpLocation()
        // A null result leaves any earlier location in place rather than clearing it.
        if (location != null)
            uiState.update {
                it.copy(location = LatLng(location.latitude, location.longitude))
            }
    } catch (e: Exception) {
        // Failures are logged and swallowed here, so the lookup does not propagate errors.
        Logger2.error(e, "Failed to get location from IP")
    }
}
