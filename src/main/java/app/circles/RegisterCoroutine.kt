/*
 * Registers a new user through the repository's client, logging the request first. It reports
 * Success with the RegisterResponse, or logs the Throwable as an error and reports a mapped
 * Failure.
 */
package app.circles

import app.api.RegisterCall
import app.continuation.CoroutineBuilder
import app.core3.NetworkErrors
import app.logging.LogTree
import net.zalmevex.backend.api.dto.RegisterRequest
import net.zalmevex.backend.api.dto.RegisterResponse

internal suspend fun OnboardingRepository.registerCoroutine(
    request: RegisterRequest,
    callback: (result.Result<RegisterResponse>) -> Unit,
) {
    try {
        LogTree.tag("Onboarding").debug("$request")
        val response = CoroutineBuilder.withContext(NetworkErrors.coroutineScope) {
            // this@registerCoroutine refers to the extension's OnboardingRepository receiver, so
            // client here is the repository's ApiService.
            RegisterCall(this@registerCoroutine.client, request)
        }
        callback(result.Result.Success(response))
    } catch (throwable: Throwable) {
        LogTree.tag("Onboarding").error(throwable, "Failure when registering")
        callback(result.Result.Failure(mapToFailure(throwable)))
    }
}
