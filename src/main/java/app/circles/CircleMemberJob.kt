package app.circles

import kotlinx.coroutines.CoroutineScope
import result.Result

/** The remove-member call (the backend takes [userId] out of [circleId]), as a coroutine block for the member menu. */
fun CircleMemberJob(repository: CircleInteractor, userId: String, circleId: String, callback: (Result<Unit>) -> Unit): suspend CoroutineScope.() -> Unit =
    { repository.kickUserFromCircle(userId, circleId, callback) }
