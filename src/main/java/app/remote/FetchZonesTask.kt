/*
 * Fetches zones for the given ids as the interactor returns them, or logs any error and returns
 * null.
 */
package app.remote

import app.circles.ZoneInteractor
import app.logging.Logger2

internal class FetchZonesTask(
    val api: ZoneInteractor,
    val ids: List<String>,
) {
    suspend fun run() =
        try {
            api.fetchZones(ids)
        } catch (e: Throwable) {
            Logger2.tag("Multiplatform").error(e, "Fetching zones failed")
            null
        }
}
