/*
 * Moves the map camera to the location held in the phone-entry state at the requested zoom level,
 * animating over 600 milliseconds, and logs rather than surfaces any failure.
 */
package app.paywall2

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.maps.android.compose.CameraPositionState
import kotlin.coroutines.cancellation.CancellationException
import timber.log.Timber

/**
 * Camera animation helpers
 */
suspend fun animateCamera(
        uiState: PhoneEntryState,
        googleMapZoom: Float,
        controller: CameraPositionState
) {
    // Failures are logged and not rethrown to the caller; cancellation is propagated.
    try {
        // A single update sets both the centre and the zoom.
        val update =
                CameraUpdateFactory.newLatLngZoom(
                        uiState.location,
                        googleMapZoom
                )

        // The second argument is the animation duration in milliseconds.
        controller.animate(update, 600)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Timber.e(e, "Error animating camera")
    }
}
