package app.circles

import app.api.createSession
import app.api.createCircle
import app.logging.Logger2
import errors.mapToFailure
import net.zalmevex.backend.api.dto.CreateCircleRequest
import net.zalmevex.backend.api.dto.CreateCircleResponse
import result.Failure
import result.Result
import result.Success

/**
 * Creates a new circle on backend
 *
 * @param request containing circle details
 */
internal suspend fun CircleInteractor.createCircleCoroutine(request: CreateCircleRequest, completion: (Result<CreateCircleResponse>) -> Unit) {
    try {
        Logger2.tag("CircleInteractor").info("Create $request")

        // The session is renewed only after the circle is created. A null session request or a
        // failed renewal is logged and does not turn the created circle into a Failure.
        val response = client.createCircle(request)

        try {
            authenticationHandler.createSessionRequest()?.also {
                authenticationHandler.onTokenRefreshed(it, client.createSession(it))
            }
        } catch (e: Throwable) {
            Logger2.tag("CircleInteractor").info("Session renewal after create circle ${request.title} failed")
        }

        // Completion runs before tracking, so the result does not wait on the flush.
        completion(Success(response))
        runCatching {
            tracker.trackEvent("GroupCreated", listOf(response.model.id))
            tracker.flush()
        }.onFailure { Logger2.tag("CircleInteractor").error(it, "Tracking create circle ${request.title} failed") }
    } catch (e: Throwable) {
        Logger2.tag("CircleInteractor").info("Create circle ${request.title} failed")
        completion.invoke(Failure(e.mapToFailure()))
    }
}
