package app.circles

import app.continuation.CoroutineBuilder
import app.core3.NetworkErrors
import app.location.PreciseLocationCall
import app.logging.LogTree
import app.tracking.upload.EmitterCompletion
import net.zalmevex.backend.api.dto.PreciseLocationRequest

/**
 * Calls through trackingService rather than a repository client, then reports Success with the
 * response or Failure mapped from the exception.
 */
internal suspend fun OnboardingContent.preciseLocationCoroutine(
    request: PreciseLocationRequest,
    callback: EmitterCompletion,
) {
    try {
        val response = CoroutineBuilder.withContext(NetworkErrors.coroutineScope) {
            PreciseLocationCall(trackingService, request).call()
        }
        callback(result.Result.Success(response))
    } catch (throwable: Throwable) {
        LogTree.tag("StatusInteractor").error(throwable, "Fetching status failed")
        callback(result.Result.Failure(mapToFailure(throwable)))
    }
}
