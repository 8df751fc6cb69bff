/*
 * Logs out through the client using a token the caller captured beforehand, then clears the
 * credentials held by the session store.
 */
package app.circles

import app.api.LogoutCall
import app.continuation.CoroutineBuilder
import app.core3.NetworkErrors
import app.logging.LogTree
import net.zalmevex.android.api.Familonet

internal suspend fun OnboardingRepository.logoutCoroutine(
    identifier: String,
    sessionStore: Familonet,
    authToken: String?,
) {
    try {
        LogTree.tag("Onboarding").debug("Logging out $identifier")
        CoroutineBuilder.withContext(NetworkErrors.coroutineScope) {
            LogoutCall(client, authToken)
        }
        // There is no callback, so the caller is never told whether the server call succeeded. The
        // reset of credentials is the only visible effect on either path.
        sessionStore.resetCredentials()
    } catch (throwable: Throwable) {
        LogTree.tag("Onboarding").error(throwable, "Failure when logging out")
        val failure = mapToFailure(throwable)
        // Local credentials are cleared even when the server call fails.
        sessionStore.resetCredentials()
    }
}
