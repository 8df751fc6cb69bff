/*
 * Posts the stored consistency request as JSON to the consistency/ path through the tracking
 * service's client, and hands no reply value back to the caller.
 */
package app.location

import io.ktor.client.request.post
import net.zalmevex.backend.api.dto.ConsistencyModelRequest
import io.ktor.http.ContentType
import io.ktor.http.contentType

class ConsistencyModelCall(
    private val api: TrackingService,
    private val request: ConsistencyModelRequest
) {
    suspend fun call() {
        api.client.post<Unit>("consistency/") {
            contentType(ContentType.Application.Json)
            body = request
        }
    }
}
