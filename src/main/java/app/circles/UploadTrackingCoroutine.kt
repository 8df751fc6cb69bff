/*
 * Uploads one location model and reports the result through the callback, turning any thrown error
 * into a Failure instead of letting it escape.
 */
package app.circles

import app.core3.NetworkErrors
import kotlinx.coroutines.withContext
import errors.mapToFailure
import net.zalmevex.backend.api.dto.LocationModelRequest
import result.Failure
import result.Result
import result.Success

internal suspend fun uploadTrackingCoroutine(
    interactor: RealStatusInteractor,
    request: LocationModelRequest,
    responseCallback: (Result<Unit>) -> Unit
) {
    try {
        // The start message prints debugStringWithId, while later messages print only the id.
        logDebug("StatusInteractor") { "Start tracking upload ${request.debugStringWithId()}" }
        // Any return value is ignored; Success is sent only once the call returns normally.
        withContext(NetworkErrors.coroutineScope) {
            interactor.statusApiClient.locationModelCall(request)
        }
        logDebug("StatusInteractor") { "Successfully uploaded tracking ${request.id}" }
        responseCallback(Success(Unit))
    } catch (e: Throwable) {
        val flakyInternet = NetworkErrors.isNetworkError(e)
        logError("StatusInteractor", e) { "Error uploading tracking ${request.id} flakyInternet=$flakyInternet" }
        responseCallback(Failure(e.mapToFailure()))
    }
}
