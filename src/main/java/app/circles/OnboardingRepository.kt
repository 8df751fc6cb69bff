/*
 * Exposes the onboarding network operations as launches: anonymous authentication, email
 * verification, registration, account deletion and logout. Each public method builds a fresh
 * CoroutineContextFactory and launches with it. It then delegates to a suspend extension on this
 * class. That extension logs, calls the API through client inside the NetworkErrors scope, and
 * hands the outcome to the caller. The client and tracker fields are internal so that those
 * extensions, which live in other files, can reach them.
 */
package app.circles

import tracking.AnalyticsTracker
import app.api.ApiService
import app.continuation.CoroutineBuilder
import app.coroutines.CoroutineContextFactory
import kotlinx.coroutines.Job
import net.zalmevex.android.api.Familonet
import net.zalmevex.backend.api.dto.AuthenticateAnonymousRequest
import net.zalmevex.backend.api.dto.AuthenticateAnonymousResponse
import net.zalmevex.backend.api.dto.RegisterRequest
import net.zalmevex.backend.api.dto.RegisterResponse
import net.zalmevex.backend.api.dto.VerifyEmailRequest
import onboarding.VerificationResultHandler

/**
 * Each public method starts its own coroutine and returns its Job. Results arrive only through
 * the callback, never as a return value.
 */
public class OnboardingRepository public constructor(
    internal val client: ApiService,
    internal val tracker: AnalyticsTracker,
) {

    public fun authenticateAnonymous(
        request: AuthenticateAnonymousRequest,
        callback: (result.Result<AuthenticateAnonymousResponse>) -> Unit,
    ): Job {
        return CoroutineBuilder.launch(CoroutineContextFactory(), null) {
            anonymousAuthentication(request, callback)
        }
    }

    /**
     * Unlike the other methods, this one takes a VerificationResultHandler, which
     * verifyEmailCoroutine invokes with a Result of VerifyEmailResponse.
     */
    public fun verifyEmail(
        request: VerifyEmailRequest,
        callback: VerificationResultHandler,
    ): Job {
        return CoroutineBuilder.launch(CoroutineContextFactory(), null) {
            verifyEmailCoroutine(request, callback)
        }
    }

    public fun register(
        request: RegisterRequest,
        callback: (result.Result<RegisterResponse>) -> Unit,
    ): Job {
        return CoroutineBuilder.launch(CoroutineContextFactory(), null) {
            registerCoroutine(request, callback)
        }
    }

    /**
     * A Success here means the delete call returned and the AccountDeleted event was tracked.
     */
    public fun deleteAccount(identifier: String, callback: (result.Result<Unit>) -> Unit): Job {
        return CoroutineBuilder.launch(CoroutineContextFactory(), null) {
            deleteAccountCoroutine(identifier, callback)
        }
    }

    /**
     * Logout takes no callback, and its outcome is visible only through the reset credentials in
     * sessionStore.
     */
    public fun logout(identifier: String, sessionStore: Familonet): Job {
        // The token is read now: the coroutine runs later, when the caller may have wiped the stores.
        val authToken = sessionStore.optAuthToken()
        return CoroutineBuilder.launch(CoroutineContextFactory(), null) {
            logoutCoroutine(identifier, sessionStore, authToken)
        }
    }
}
