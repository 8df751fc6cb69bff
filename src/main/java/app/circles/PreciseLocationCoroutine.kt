package app.circles

import app.continuation.CoroutineBuilder
import app.core3.NetworkErrors
import app.location.PreciseLocationCall
import app.logging.LogTree
import net.zalmevex.backend.api.dto.PreciseLocationRequest
import net.zalmevex.backend.api.dto.PreciseLocationResponse

/**
 * Calls through the status client rather than the main API client, then reports Success with the
 * response or Failure mapped from the exception.
 */
internal suspend fun RealStatusInteractor.preciseLocationCoroutine(
    request: PreciseLocationRequest,
    callback: (result.Result<PreciseLocationResponse>) -> Unit,
) {
    try {
        val response = CoroutineBuilder.withContext(NetworkErrors.coroutineScope) {
            PreciseLocationCall(statusApiClient, request).call()
        }
        callback(result.Result.Success(response))
    } catch (throwable: Throwable) {
        LogTree.tag("StatusInteractor").error(throwable, "Fetching status failed")
        callback(result.Result.Failure(mapToFailure(throwable)))
    }
}
