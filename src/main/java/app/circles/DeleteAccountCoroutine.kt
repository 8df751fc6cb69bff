/*
 * Deletes an account by identifier through the repository's client, records an AccountDeleted
 * event with no properties, and reports Success(Unit). Any Throwable is logged and reported as a
 * mapped Failure.
 */
package app.circles

import app.api.DeleteAccountCall
import app.continuation.CoroutineBuilder
import app.core3.NetworkErrors
import app.logging.LogTree

internal suspend fun OnboardingRepository.deleteAccountCoroutine(
    identifier: String,
    callback: (result.Result<Unit>) -> Unit,
) {
    try {
        LogTree.tag("Onboarding").debug("Deleting $identifier")
        CoroutineBuilder.withContext(NetworkErrors.coroutineScope) {
            DeleteAccountCall(client, identifier)
        }
        // The event is tracked only after the network block returns, so a thrown error skips
        // tracking.
        tracker.trackEvent("AccountDeleted", emptyList())
        callback(result.Result.Success(Unit))
    } catch (throwable: Throwable) {
        LogTree.tag("Onboarding").error(throwable, "Failure when deleting")
        callback(result.Result.Failure(mapToFailure(throwable)))
    }
}
