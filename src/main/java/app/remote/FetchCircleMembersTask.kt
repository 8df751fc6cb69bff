/*
 * Fetches the members of the given circles and maps each to a user model, or logs any thrown error
 * and returns an empty list.
 */
package app.remote

import app.circles.CircleInteractor
import app.logging.Logger2

internal class FetchCircleMembersTask(
    val api: CircleInteractor,
    val ids: List<String>,
) {
    suspend fun run() =
        try {
            val users = api.fetchCircleMembers(ids)
            users.map { obj -> obj.toUserModel() }
        } catch (e: Throwable) {
            Logger2.tag("Multiplatform").error(e, "Members of circles failed")
            emptyList()
        }
}
