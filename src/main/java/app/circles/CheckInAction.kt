/*
 * Runs one check-in by logging the request, recording a "CheckedIn" analytics event tagged with
 * the request's circles, and then posting the request through CheckinCall on the background
 * dispatcher. The outcome goes to the callback instead of being returned, and any throwable from
 * these steps becomes a mapped Failure.
 */
package app.circles

import app.api.CheckinCall
import app.continuation.CoroutineBuilder
import app.core3.AppDispatchers
import app.logging.Logger2
import errors.mapToFailure
import flow.internal.Analytics
import net.zalmevex.backend.api.dto.LocationModelRequest
import result.Failure
import result.Result
import result.Success

/**
 * Signals presence on the supplied circles.
 * @param request [LocationModelRequest]
 * @param callback the callback to receive a [Result]
 */
class CheckInAction(
    val interactor: UserInteractor,
    val request: LocationModelRequest,
    val callback: (Result<Unit>) -> Unit
) {
    suspend fun run() {
        try {
            Logger2.tag("UserInteractor").debug("CheckIn $request")
            // A null circles list is sent as an empty tag list, so the event is still recorded.
            Analytics.trackEvent(
                tracker = interactor.tracker,
                msg = "CheckedIn",
                tags = request.circles ?: emptyList()
            )
            CoroutineBuilder.withContext(AppDispatchers.background, CheckinCall(interactor.client, request, null))
            // Reached only when the call returns without throwing; the call's own result is not
            // used.
            callback(Success(Unit))
        } catch (ex: Throwable) {
            Logger2.tag("UserInteractor").error("CheckIn failed")
            callback(Failure(ex.mapToFailure()))
        }
    }
}
