package app.paywall3

import androidx.lifecycle.viewModelScope
import app.logging.Logger2
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// Looks up the user's location from the IP address and stores it in the UI state.
internal fun TwoOtherPlansPaywallViewModel.loadLocation() {
    viewModelScope.launch {
        try {
            val location = ipLocationRepository.getIpLocation()
            // A null result leaves any earlier location in place.
            if (location != null) {
                state.update { it.copy(location = LatLng(location.latitude, location.longitude)) }
            }
        } catch (e: Exception) {
            // Failures are only logged, and the previous location is kept.
            Logger2.error(e, "[FO] Failed to get location from IP")
        }
    }
}
