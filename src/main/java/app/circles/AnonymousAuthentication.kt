/*
 * Sends an anonymous authentication request through the onboarding repository's client. The
 * outcome reaches the caller only through the callback: the response is wrapped in Success, and
 * any throwable is logged as a warning and mapped into Failure.
 */
package app.circles

import app.api.authenticateAnonymous
import app.logging.Logger2
import errors.mapToFailure
import net.zalmevex.backend.api.dto.AuthenticateAnonymousRequest
import net.zalmevex.backend.api.dto.AuthenticateAnonymousResponse
import result.Failure
import result.Result
import result.Success

suspend fun OnboardingRepository.anonymousAuthentication(
    request: AuthenticateAnonymousRequest,
    callback: (Result<AuthenticateAnonymousResponse>) -> Unit,
) {
    try {
        Logger2.tag("Onboarding").info("$request")
        val response = client.authenticateAnonymous(request)
        callback.invoke(Success(response))
    } catch (e: Throwable) {
        Logger2.tag("Onboarding").warn(e, "Failure when authenticating anonymously")
        callback.invoke(Failure(e.mapToFailure()))
    }
}
