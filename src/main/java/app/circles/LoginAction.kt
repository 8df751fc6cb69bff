/*
 * Creates a session through the client and passes the request and response to the authentication
 * handler. It then delivers the response to the callback, or a mapped Failure if any step throws.
 */
package app.circles

import app.api.createSession
import app.logging.Logger2
import errors.mapToFailure
import net.zalmevex.backend.api.dto.SessionRequest
import net.zalmevex.backend.api.dto.SessionResponse
import result.Failure
import result.Result
import result.Success

/**
 * Creates a session.
 * @param request [SessionRequest]
 * @param callback the callback to receive a [Result]
 */
class LoginAction(
    val interactor: UserInteractor,
    val request: SessionRequest,
    val callback: (Result<SessionResponse>) -> Unit
) {
    suspend fun run() {
        try {
            Logger2.tag("UserInteractor").debug("Login")
            val response = interactor.client.createSession(request)
            // The handler runs before the callback, so token state is updated by the time the
            // caller sees Success; if the handler throws, the caller gets a Failure even though
            // the session was created.
            interactor.authenticationHandler.onTokenRefreshed(request, response)
            callback(Success(response))
        } catch (ex: Throwable) {
            Logger2.tag("UserInteractor").error("Login failed")
            callback(Failure(ex.mapToFailure()))
        }
    }
}
