/*
 * Verifies an email through the client and delivers the outcome to a VerificationResultHandler,
 * which is invoked like a function taking a Result of VerifyEmailResponse.
 */
package app.circles

import app.api.VerifyEmailContinuation
import app.continuation.CoroutineBuilder
import app.core3.NetworkErrors
import app.logging.LogTree
import net.zalmevex.backend.api.dto.VerifyEmailRequest
import net.zalmevex.backend.api.dto.VerifyEmailResponse
import onboarding.VerificationResultHandler

internal suspend fun OnboardingRepository.verifyEmailCoroutine(
    request: VerifyEmailRequest,
    callback: VerificationResultHandler,
) {
    try {
        LogTree.tag("Onboarding").debug("$request")
        val response = CoroutineBuilder.withContext(NetworkErrors.coroutineScope) {
            VerifyEmailContinuation(client, request)
        }
        callback(result.Result.Success(response))
    } catch (throwable: Throwable) {
        LogTree.tag("Onboarding").error(throwable, "Failure when verifying via email")
        // The explicit type argument fixes the Failure's type to VerifyEmailResponse, matching
        // what the handler accepts. A Failure carries no value from which that type could be
        // inferred.
        callback(result.Result.Failure<VerifyEmailResponse>(mapToFailure(throwable)))
    }
}
