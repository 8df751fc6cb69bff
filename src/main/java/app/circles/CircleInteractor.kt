/*
 * Wraps circle calls to the API client. Fetching circles and fetching members are suspend calls
 * that return the response models and let exceptions reach the caller. Creating and joining each
 * launch a coroutine from a new CoroutineContextFactory and report only through a callback,
 * mapping any throwable into Failure. The fields are also read by this package's extension
 * functions, such as the one for leaving a circle.
 */
package app.circles

import app.api.joinCircle
import app.api.getCircles
import app.api.getCircleUsers
import app.api.createCircle
import tracking.AnalyticsTracker
import app.api.ApiService
import app.circle.model.ZoneRepository
import app.coroutines.CoroutineContextFactory
import app.logging.Logger2
import app.remote.SessionRefresher
import errors.mapToFailure
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.backend.api.dto.CircleModel
import net.zalmevex.backend.api.dto.CreateCircleRequest
import net.zalmevex.backend.api.dto.JoinCircleRequest
import net.zalmevex.backend.api.dto.UserModel
import result.Failure
import result.Result
import result.Success

class CircleInteractor(
    val client: ApiService,
    val database: ZoneRepository,
    val tracker: AnalyticsTracker,
    val authenticationHandler: SessionRefresher,
    val zalmevexGeoListener: FamilonetApplication,
) {
    /**
     * Sends all ids in one request and logs them as a comma-separated list. An empty list is
     * passed to the client unchanged.
     */
    suspend fun fetchCircles(circleIds: List<String>): List<CircleModel> {
        Logger2.tag("CircleInteractor").info("Fetching circles ${circleIds.joinToString()}")
        val response = client.getCircles(circleIds)
        return response.models
    }

    /**
     * Returns the launched Job so the caller can await or cancel it. The callback receives Success
     * with the whole create response, not just the model.
     */
    fun createCircle(request: CreateCircleRequest, callback: (Result<*>) -> Unit): Job =
        CoroutineContextFactory().launch {
        try {
            Logger2.tag("CircleInteractor").info("Creating circle ${request.title}")
            val response = client.createCircle(request)
            // The event carries the id that the server assigned in the response model.
            tracker.trackEvent("GroupCreated", listOf(response.model.id))
            callback.invoke(Success(response))
        } catch (ex: Throwable) {
            val message = "Creating circle ${request.title} failed"
            Logger2.tag("CircleInteractor").error(ex, message)
            callback.invoke(Failure<Nothing>(ex.mapToFailure()))
        }
    }

    fun deleteCircle(circleId: String, callback: (Result<Unit>) -> Unit) {
        CoroutineContextFactory().launch {
            try {
                TODO()
            } catch (ex: Throwable) {
                val message = "Excluding circle $circleId failed"
                Logger2.tag("CircleInteractor").error(ex, message)
                callback.invoke(Failure<Nothing>(ex.mapToFailure()))
            }
        }
    }

    /**
     * Unlike createCircle, this returns no Job, so the caller cannot await or cancel the join. The
     * outcome arrives only through the callback.
     */
    fun joinCircle(request: JoinCircleRequest, callback: (Result<*>) -> Unit) {
        CoroutineContextFactory().launch {
            try {
                Logger2.tag("CircleInteractor").info("Joining circle with link")
                val response = client.joinCircle(request)
                tracker.trackEvent("GroupJoined", listOf(response.model.id))
                callback.invoke(Success(response))
            } catch (ex: Throwable) {
                // Names the code so the failed join can be traced.
                val message = "Joining circle with code ${request.code} failed"
                Logger2.tag("CircleInteractor").error(ex, message)
                callback.invoke(Failure<Nothing>(ex.mapToFailure()))
            }
        }
    }

    /**
     * Works like fetchCircles but returns the user models for all the given circle ids from one
     * client call. Failures propagate to the suspend caller.
     */
    suspend fun fetchCircleMembers(circleIds: List<String>): List<UserModel> {
        Logger2.tag("CircleInteractor").info("Members of circles ${circleIds.joinToString()}")
        val response = client.getCircleUsers(circleIds)
        return response.models
    }
}
