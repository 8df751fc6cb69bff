package paywall

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.maps.android.compose.CameraPositionState
import app.logging.Logger2
import kotlin.coroutines.cancellation.CancellationException

/**
 * Moves the camera to mapState.location at the given zoom.
 */
class CameraAnimationCoroutine(
    val mapState: UiState,
    val zoom: Float,
    val cameraAnimator: CameraPositionState
) {
    /**
     * Suspend function that performs camera animation.
     */
    suspend fun run() {

        // The move animates over 600 ms. Any exception other than cancellation is logged at debug
        // level and not rethrown.
        try {
            // Create camera update using mapState.location and zoom
            val cameraUpdate =
                CameraUpdateFactory.newLatLngZoom(
                    mapState.location ?: return,
                    zoom
                )

            // Animate camera using provided animator
            cameraAnimator.animate(
                cameraUpdate,
                600
            )

        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: Exception) {

            Logger2.debug(
                "Camera animation failed: ${exception.message}"
            )
        }
    }
}
