package app.onboarding2

import app.logging.Logger2
import util.CollectionHashing
import kotlin.coroutines.cancellation.CancellationException

/**
 * Animates the camera to the event's location at [zoom]; a failure is only logged.
 */
suspend fun animateCamera(subscribe: SubscribeEvent, zoom: Float, cameraAnimator: X8.h_2) {
    try {
        val update = c4.f_2.l(subscribe.location, zoom)
        cameraAnimator.a(update, 600)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Logger2.debug(CollectionHashing.concat("Camera animation failed: ", e.message))
    }
}
