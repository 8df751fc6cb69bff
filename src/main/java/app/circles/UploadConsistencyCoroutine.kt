/*
 * Uploads one consistency model and reports the result through the completion callback instead of
 * throwing.
 */
package app.circles

import app.core3.NetworkErrors
import errors.mapToFailure
import kotlinx.coroutines.withContext
import net.zalmevex.backend.api.dto.ConsistencyModelRequest
import result.Failure
import result.Result
import result.Success

internal suspend fun uploadConsistencyCoroutine(
    interactor: RealStatusInteractor,
    request: ConsistencyModelRequest,
    emitterCompletion: (Result<Unit>) -> Unit
) {
    try {
        logDebug("StatusInteractor") { "Create $request" }
        // The call's return value is discarded, so success means only that the call returned
        // without throwing.
        withContext(NetworkErrors.coroutineScope) {
            interactor.statusApiClient.consistencyModelCall(request)
        }
        logDebug("StatusInteractor") { "Successfully uploaded consistency ${request.id}" }
        emitterCompletion(Success(Unit))
    } catch (e: Throwable) {
        // The network-error check only feeds the log message; every exception, network or not,
        // takes the same Failure path.
        val flakyInternet = NetworkErrors.isNetworkError(e)
        logError("StatusInteractor", e) { "Error uploading consistency ${request.id} flakyInternet=$flakyInternet" }
        emitterCompletion(Failure(e.mapToFailure()))
    }
}
