/*
 * Fetches one user by id through the client cast to UserInteractor; a failed cast or call is
 * logged and gives null.
 */
package app.remote

import app.circles.ApiClient
import app.circles.UserInteractor
import app.logging.Logger2

internal class FetchUserTask(
    val api: ApiClient,
    val id: String,
) {
    suspend fun run() =
        try {
            (api as UserInteractor).fetchUser(id)
        } catch (e: Throwable) {
            Logger2.tag("Multiplatform").error(e, "Fetching user failed")
            null
        }
}
