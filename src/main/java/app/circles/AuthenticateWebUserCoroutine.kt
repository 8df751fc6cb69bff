/*
 * Sends a web-user authentication request through the repository's client on the NetworkErrors
 * scope. The outcome goes to the callback as Success with the response, or as Failure built by
 * mapToFailure from whatever Throwable was caught.
 */
package app.circles

import app.api.AuthenticateWebUserCall
import app.continuation.CoroutineBuilder
import app.core3.NetworkErrors
import app.logging.LogTree
import net.zalmevex.backend.api.dto.AuthenticateWebUserRequest
import net.zalmevex.backend.api.dto.AuthenticateWebUserResponse

internal suspend fun OnboardingRepository.authenticateWebUserCoroutine(
    request: AuthenticateWebUserRequest,
    callback: (result.Result<AuthenticateWebUserResponse>) -> Unit,
) {
    try {
        LogTree.tag("Onboarding").debug("$request")

        val response = CoroutineBuilder.withContext(NetworkErrors.coroutineScope) {
            // The trailing () invokes the constructed call object, and its result becomes the
            // response wrapped in Success.
            AuthenticateWebUserCall(client, request)()
        }
        callback(result.Result.Success(response))
    } catch (throwable: Throwable) {
        LogTree.tag("Onboarding").error(throwable, "Failure when authenticating anonymously")
        callback(result.Result.Failure(mapToFailure(throwable)))
    }
}
