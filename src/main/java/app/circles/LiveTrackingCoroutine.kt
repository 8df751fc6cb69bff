/*
 * Sends one live-tracking request, records start and outcome analytics events, and reports the
 * result through the callback rather than by returning or throwing.
 */
package app.circles

import app.core3.NetworkErrors
import kotlinx.coroutines.withContext
import errors.mapToFailure
import net.zalmevex.backend.api.dto.TrackingRequest
import net.zalmevex.backend.api.dto.TrackingResponse
import result.Failure
import result.Result
import result.Success

internal suspend fun liveTrackingCoroutine(
    interactor: RealStatusInteractor,
    request: TrackingRequest,
    responseCallback: (Result<TrackingResponse>) -> Unit
) {
    try {
        logDebug("StatusInteractor") { " $request" }
        interactor.tracker.trackEvent("LiveLocationRequestStarted", emptyList())
        // Any exception from this call skips both status branches and lands in the catch below.
        val response = withContext(NetworkErrors.coroutineScope) {
            interactor.statusApiClient.trackingCall(request)
        }
        // A non-ok status is not an error here: it records a failure event carrying the status,
        // yet the callback still gets Success with the response, so callers must check status
        // themselves.
        if (response.status == "ok") {
            interactor.tracker.trackEvent("LiveLocationRequestSucceeded", emptyList())
            logDebug("StatusInteractor") { "Live tracking ${request.trackee} succeeded $response" }
        } else {
            interactor.tracker.track(
                mapOf("Status" to response.status),
                emptyList(),
                "LiveLocationRequestFailed"
            )
            logDebug("StatusInteractor") { "Live tracking ${request.trackee} with non-ok status $response" }
        }
        responseCallback(Success(response))
    } catch (e: Throwable) {
        // Thrown errors record the same event name as a non-ok status, but without the Status
        // property.
        interactor.tracker.trackEvent("LiveLocationRequestFailed", emptyList())
        val flakyInternet = NetworkErrors.isNetworkError(e)
        logError("StatusInteractor", e) { "Live tracking ${request.trackee} failed flakyInternet=$flakyInternet" }
        responseCallback(Failure(e.mapToFailure()))
    }
}
