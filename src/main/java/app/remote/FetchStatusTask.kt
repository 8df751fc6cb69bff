/*
 * Fetches status for the given ids and returns the interactor's result as is, or logs any thrown
 * error and returns null.
 */
package app.remote

import app.circles.RealStatusInteractor
import app.logging.Logger2

internal class FetchStatusTask(
    val api: RealStatusInteractor,
    val ids: List<String>,
) {
    suspend fun run() =
        try {
            api.fetchStatus(ids)
        } catch (e: Throwable) {
            Logger2.tag("Multiplatform").error(e, "Fetching status failed")
            null
        }
}
