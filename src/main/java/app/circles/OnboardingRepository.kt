package app.circles

import app.api.ApiService
import app.continuation.ApiCall
import app.continuation.CoroutineBuilder
import app.coroutine.CoroutineContextFactory
import net.zalmevex.backend.api.dto.AuthenticateAnonymousRequest
import net.zalmevex.backend.api.dto.RegisterRequest
import net.zalmevex.backend.api.dto.AuthenticateWebUserResponse
import net.zalmevex.backend.api.dto.RegisterResponse
import net.zalmevex.backend.api.dto.VerifyEmailRequest
import onboarding.VerificationResultHandler
import com.example.analytics.AnalyticsTracker

/**
 * Each public method starts its own coroutine and returns its ApiCall. Results arrive only through
 * the callback, never as a return value.
 */
public class OnboardingRepository public constructor(
    internal val client: ApiService,
    internal val tracker: AnalyticsTracker,
) {

    public fun authenticateAnonymous(
        request: AuthenticateAnonymousRequest,
        callback: (result.Result<AuthenticateWebUserResponse>) -> Unit,
    ): ApiCall {
        return CoroutineBuilder.launch(CoroutineContextFactory(), null) {
            anonymousAuthenticationCoroutine(request, callback)
        }
    }

    public fun verifyEmail(
        request: VerifyEmailRequest,
        callback: VerificationResultHandler,
    ): ApiCall {
        return CoroutineBuilder.launch(CoroutineContextFactory(), null) {
            verifyEmailCoroutine(request, callback)
        }
    }

    public fun register(
        request: RegisterRequest,
        callback: (result.Result<RegisterResponse>) -> Unit,
    ): ApiCall {
        // Registration runs registerCoroutine, which reports Success or Failure through this same
        // callback.
        return CoroutineBuilder.launch(CoroutineContextFactory(), null) {
            registerCoroutine(request, callback)
        }
    }
}
