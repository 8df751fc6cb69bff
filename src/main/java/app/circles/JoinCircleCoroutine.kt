package app.circles

import app.api.joinCircle
import app.api.createSession
import app.logging.Logger2
import errors.mapToFailure
import net.zalmevex.backend.api.dto.CircleModelResponse
import net.zalmevex.backend.api.dto.JoinCircleRequest
import result.Failure
import result.Result
import result.Success

/**
 * Join an existing circle
 *
 * @param request containing the join code
 */
internal suspend fun CircleInteractor.joinCircleCoroutine(request: JoinCircleRequest, completion: (Result<CircleModelResponse>) -> Unit) {
    try {
        Logger2.tag("CircleInteractor").info("Join $request")

        val response = client.joinCircle(request)

        // The session is renewed only after joining succeeds. A null session request or a failed
        // renewal is logged and does not turn the joined circle into a Failure.
        try {
            authenticationHandler.createSessionRequest()?.also {
                authenticationHandler.onTokenRefreshed(it, client.createSession(it))
            }
        } catch (e: Throwable) {
            Logger2.tag("CircleInteractor").info("Session renewal after join ${request.code} failed")
        }

        // Tracking runs before completion, so a tracking error is reported as Failure.
        tracker.track(mapOf(
                "GroupId" to response.model.id
        ), listOf(response.model.id), "GroupJoined")
        tracker.flush()

        completion(Success(response))
    } catch (e: Throwable) {
        Logger2.tag("CircleInteractor").error(e, "Join ${request.code} failed")
        completion(Failure(e.mapToFailure()))
    }
}
