/*
 * Removes another user from a circle by sending a leave request that names that user, then calls
 * back with Success.
 */
package app.circles

import app.api.leaveCircle
import app.logging.Logger2
import errors.mapToFailure
import net.zalmevex.backend.api.dto.LeaveCircleRequest
import result.Failure
import result.Result
import result.Success

suspend fun CircleInteractor.kickUserFromCircle(userId: String, circleId: String, callback: (Result<Unit>) -> Unit) {
    try {
        Logger2.tag("CircleInteractor").info("Kicking $userId from circle=$circleId")
        client.leaveCircle(circleId, LeaveCircleRequest(userId))
        callback(Success(Unit))
        // Tracking is wrapped in runCatching so that a tracking or flush failure after the Success
        // callback is only logged. It cannot also send Failure to the callback.
        runCatching {
            tracker.trackEvent("RemovedUser", listOf(circleId))
            tracker.flush()
        }.onFailure { Logger2.tag("CircleInteractor").error(it, "Tracking removal from circle $circleId failed") }
    } catch (ex: Throwable) {
        val message = "Kicking $userId from circle $circleId failed"
        Logger2.tag("CircleInteractor").error(ex, message)
        callback(Failure(ex.mapToFailure()))
    }
}
