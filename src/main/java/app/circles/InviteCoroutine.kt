/*
 * Requests an invitation code for a circle and delivers the outcome to a completion callback as
 * Success or Failure instead of throwing.
 */
package app.circles

import app.api.createInvitation
import app.logging.Logger2
import errors.mapToFailure
import net.zalmevex.backend.api.dto.InviteResponse
import result.Failure
import result.Result
import result.Success

/**
 * Create invitation code for circle
 *
 * @param circleId circle identifier
 */
internal suspend fun CircleInteractor.inviteCoroutine(circleId: String, completion: (Result<InviteResponse>) -> Unit) {
    try {
        // Tracking runs before the request, so InviteSent is recorded even if creation fails, and
        // a tracking error skips the request.
        tracker.trackEvent("InviteSent", listOf(circleId))
        tracker.flush()

        Logger2.tag("CircleInteractor").info("Create invitation code for $circleId")

        val response = client.createInvitation(circleId)

        completion(Success(response))
    } catch (e: Throwable) {
        Logger2.tag("CircleInteractor").error(e, "Invite sent failed")
        completion(Failure(e.mapToFailure()))
    }
}
