package app.location

import io.ktor.client.features.timeout
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpStatement
import io.ktor.client.utils.EmptyContent
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.takeFrom
import net.zalmevex.backend.api.dto.TrackingRequest
import net.zalmevex.backend.api.dto.TrackingResponse

internal class TrackingCall(
    private val service: TrackingService,
    private val request: TrackingRequest
) {
    suspend fun execute(): TrackingResponse {
        val client = service.client
        val builder = HttpRequestBuilder()
        builder.method = HttpMethod.Post
        builder.body = EmptyContent
        builder.url.takeFrom("tracking_request/")
        builder.contentType(ContentType.Application.Json)
        builder.body = request
        // The backend may wait for a fresh location, so this call gets a minute.
        builder.timeout {
            requestTimeoutMillis = 60000L
            connectTimeoutMillis = 60000L
            socketTimeoutMillis = 60000L
        }
        return HttpStatement(builder, client).receive<TrackingResponse>()
    }
}
