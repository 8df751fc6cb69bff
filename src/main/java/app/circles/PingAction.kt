/*
 * Requests location on the request's circles. It records a "LocationRequestedManual" analytics
 * event, then posts the request through PostRequestCall on the background dispatcher, and reports
 * Success(Unit) or a mapped Failure to the callback.
 */
package app.circles

import app.api.PostRequestCall
import app.continuation.CoroutineBuilder
import app.core3.AppDispatchers
import app.logging.Logger2
import errors.mapToFailure
import flow.internal.Analytics
import net.zalmevex.backend.api.dto.RequestRequest
import result.Failure
import result.Result
import result.Success

/**
 * Request location on the supplied circles.
 * @param request [RequestRequest]
 * @param callback the callback to receive a [Result]
 */
class PingAction(
    val interactor: UserInteractor,
    val request: RequestRequest,
    val callback: (Result<Unit>) -> Unit
) {
    suspend fun run() {
        try {
            // Unlike check-in and alert, the event is tracked before logging, and request.circles
            // is passed without an empty-list fallback.
            Analytics.trackEvent(
                tracker = interactor.tracker,
                msg = "LocationRequestedManual",
                tags = request.circles
            )
            Logger2.tag("UserInteractor").debug("Ping $request")
            CoroutineBuilder.withContext(AppDispatchers.background, PostRequestCall(interactor.client, request, null))
            // The call's return value is ignored; completing without an exception alone counts as
            // success.
            callback(Success(Unit))
        } catch (ex: Throwable) {
            Logger2.tag("UserInteractor").error("Ping failed")
            callback(Failure(ex.mapToFailure()))
        }
    }
}
