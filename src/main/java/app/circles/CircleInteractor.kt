package app.circles

import analytics.AnalyticsTracker
import app.api.ApiService
import app.circle.model.ZoneRepository
import app.logging.Logger2
import app.remote.SessionRefresher
import errors.mapToFailure
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.backend.api.dto.CreateCircleRequest
import net.zalmevex.backend.api.dto.JoinCircleRequest
import result.Failure
import result.Result
import result.Success
import scope.CoroutineContextFactory

/**
 * Callback-style methods report Success or Failure instead of throwing. The suspend fetch methods
 * let request errors reach their caller.
 */
class CircleInteractor(
    val client: ApiService,
    val database: ZoneRepository,
    val tracker: AnalyticsTracker,
    val authenticationHandler: SessionRefresher,
    val zalmevexGeoListener: FamilonetApplication,
) {
    /**
     * Throws if the request fails, and caches nothing locally.
     */
    suspend fun fetchCircles(circleIds: List<String>): List<Circle> {
        Logger2.tag("CircleInteractor").info("Fetching circles ${circleIds.joinToString()}")
        val response = client.getCircles(circleIds)
        return response.models
    }

    /**
     * Returns the launched Job so the caller can cancel it. Each call launches on a new
     * CoroutineContextFactory instance.
     */
    fun createCircle(request: CreateCircleRequest, callback: (Result<*>) -> Unit): Job =
        CoroutineContextFactory().launch {
        try {
            Logger2.tag("CircleInteractor").info("Creating circle ${request.name}")
            val response = client.createCircle(request)
            // Tracked only after the server responds, so failed creations are not counted.
            tracker.trackCreateCircle()
            callback.invoke(Success(response))
        } catch (ex: Throwable) {
            val message = "Creating circle ${request.name} failed"
            Logger2.tag("CircleInteractor").error(ex, message)
            callback.invoke(Failure(ex.mapToFailure()))
        }
    }

    fun deleteCircle(circleId: String, callback: (Result<Unit>) -> Unit) {
        CoroutineContextFactory().launch {
            try {
                TODO()
            } catch (ex: Throwable) {
                val message = "Excluding circle $circleId failed"
                Logger2.tag("CircleInteractor").error(ex, message)
                callback.invoke(Failure(ex.mapToFailure()))
            }
        }
    }

    /**
     * Unlike createCircle, the Job is not returned, so the caller cannot cancel a pending join.
     */
    fun joinCircle(request: JoinCircleRequest, callback: (Result<*>) -> Unit) {
        CoroutineContextFactory().launch {
            try {
                Logger2.tag("CircleInteractor").info("Joining circle with link")
                val response = client.joinCircle(request)
                tracker.trackJoinCircle()
                callback.invoke(Success(response))
            } catch (ex: Throwable) {
                // Names the referenceId and invitee so the failed invite can be traced.
                val message = "Inviting refId ${request.referenceId} userId ${request.invitee} to circle failed"
                Logger2.tag("CircleInteractor").error(ex, message)
                callback.invoke(Failure(ex.mapToFailure()))
            }
        }
    }

    /**
     * Like fetchCircles, failures propagate to the caller.
     */
    suspend fun fetchCircleMembers(circleIds: List<String>): List<CircleUser> {
        Logger2.tag("CircleInteractor").info("Members of circles ${circleIds.joinToString()}")
        val response = client.getCircleUsers(circleIds)
        return response.models
    }
}
