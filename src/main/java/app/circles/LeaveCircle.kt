/*
 * Makes the current user leave a circle. The request names no user; afterwards the circle is
 * deleted locally, the caller is told, and geofences and tracking are refreshed.
 */
package app.circles

import app.api.leaveCircle
import app.logging.Logger2
import errors.mapToFailure
import net.zalmevex.backend.api.dto.LeaveCircleRequest
import result.Failure
import result.Result
import result.Success

suspend fun CircleInteractor.leaveCircle(circleId: String, callback: (Result<Unit>) -> Unit) {
    var left = false
    try {
        Logger2.tag("CircleInteractor").info("Leaving from circle=$circleId")
        client.leaveCircle(circleId, LeaveCircleRequest(null))
        database.deleteCircles(listOf(circleId))
        // Set before the callback so that a failure in the later geofence refresh or tracking is
        // only logged and never reports Failure after Success.
        left = true
        callback(Success(Unit))
        zalmevexGeoListener.geofenceManager.refresh("Left a circle")
        tracker.trackEvent("GroupLeft", listOf(circleId))
        tracker.flush()
    } catch (ex: Throwable) {
        val message = "Leaving from circle $circleId"
        Logger2.tag("CircleInteractor").error(ex, message)
        if (!left) callback(Failure(ex.mapToFailure()))
    }
}
