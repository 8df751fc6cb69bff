/*
 * Sends an edit for a circle and calls back with only the updated model from the response,
 * recording a tracking event with its id first. Any throwable is logged and mapped into Failure.
 */
package app.circles

import app.api.updateCircle
import app.logging.Logger2
import errors.mapToFailure
import net.zalmevex.backend.api.dto.CircleModel
import net.zalmevex.backend.api.dto.UpdateCircleRequest
import result.Failure
import result.Result
import result.Success

suspend fun CircleInteractor.updateCircle(circleId: String, request: UpdateCircleRequest, callback: (Result<CircleModel>) -> Unit) {
    try {
        Logger2.tag("CircleInteractor").info("Editing $circleId -> $request")
        val response = client.updateCircle(circleId, request)
        tracker.trackEvent("GroupUpdated", listOf(response.model.id))
        callback(Success(response.model))
    } catch (error: Throwable) {
        val message = "Editing $circleId failed"
        Logger2.tag("CircleInteractor").error(error, message)
        callback(Failure(error.mapToFailure()))
    }
}
