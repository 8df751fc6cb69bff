/*
 * Sends an alert for the request's circles. It logs the request, tracks an "AlertTriggered" event
 * with null circles sent as an empty list, then runs SendAlertContinuation on the background
 * dispatcher and reports Success(Unit) or a mapped Failure.
 */
package app.circles

import app.api.SendAlertContinuation
import app.continuation.CoroutineBuilder
import app.core3.AppDispatchers
import app.logging.Logger2
import errors.mapToFailure
import flow.internal.Analytics
import net.zalmevex.backend.api.dto.LocationModelRequest
import result.Failure
import result.Result
import result.Success

class SendAlertAction(
    val interactor: UserInteractor,
    val request: LocationModelRequest,
    val callback: (Result<Unit>) -> Unit
) {
    suspend fun run() {
        try {
            Logger2.tag("UserInteractor").debug("Alert $request")
            // Anything thrown by tracking skips the network call and reaches the callback as a
            // Failure.
            Analytics.trackEvent(interactor.tracker, "AlertTriggered", request.circles ?: emptyList())
            CoroutineBuilder.withContext(AppDispatchers.background, SendAlertContinuation(interactor.client, request, null))
            callback(Success(Unit))
        } catch (ex: Throwable) {
            Logger2.tag("UserInteractor").error("Alert failed")
            callback(Failure(ex.mapToFailure()))
        }
    }
}
