/*
 * Fetches circles by id and maps each to a circle model; if the call or the mapping throws, it
 * logs the error and returns an empty list.
 */
package app.remote

import app.circles.CircleInteractor
import app.logging.Logger2

internal class FetchCirclesTask(
    val api: CircleInteractor,
    val ids: List<String>,
) {
    /**
     * The declared List<*> hides the element type from callers.
     */
    suspend fun run(): List<*> {
        val result =
            try {
                val circles = api.fetchCircles(ids)
                circles.map { obj -> obj.toCircleModel() }
            } catch (e: Throwable) {
                Logger2.tag("Multiplatform").error(e, "Fetching circles failed")
                emptyList()
            }
        return result
    }
}
