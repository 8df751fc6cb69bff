/*
 * Posts the stored location request as JSON to the tracking/ path through the tracking service's
 * client, and hands no reply value back to the caller.
 */
package app.location

import io.ktor.client.request.post
import net.zalmevex.backend.api.dto.LocationModelRequest
import io.ktor.http.ContentType
import io.ktor.http.contentType

class LocationModelCall(
    private val api: TrackingService,
    private val request: LocationModelRequest
) {
    suspend fun call() {
        api.client.post<Unit>("tracking/") {
            contentType(ContentType.Application.Json)
            body = request
        }
    }
}
