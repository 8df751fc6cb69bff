/*
 * Sends an email authentication request through the onboarding repository's client. It delivers
 * the result to the callback as Success, or as Failure after any throwable is logged as a warning
 * and mapped.
 */
package app.circles

import app.api.authenticateEmail
import app.logging.Logger2
import errors.mapToFailure
import net.zalmevex.backend.api.dto.AuthenticateEmailRequest
import net.zalmevex.backend.api.dto.AuthenticateEmailResponse
import result.Failure
import result.Result
import result.Success

suspend fun OnboardingRepository.emailAuthentication(
    request: AuthenticateEmailRequest,
    callback: (Result<AuthenticateEmailResponse>) -> Unit,
) {
    try {
        Logger2.tag("Onboarding").info("$request")
        val response = client.authenticateEmail(request)
        callback.invoke(Success(response))
    } catch (e: Throwable) {
        Logger2.tag("Onboarding").warn(e, "Failure when authenticating via email")
        callback.invoke(Failure(e.mapToFailure()))
    }
}
