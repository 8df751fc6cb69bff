/*
 * Creates a circle by posting the request as JSON.
 */
package app.api

import io.ktor.client.request.post
import io.ktor.http.ContentType
import io.ktor.http.contentType
import net.zalmevex.backend.api.dto.CreateCircleRequest
import net.zalmevex.backend.api.dto.CreateCircleResponse

internal suspend fun ApiService.createCircle(request: CreateCircleRequest): CreateCircleResponse {
    // The client, not JsonSerializer, converts this body and the typed result.
    return client.post<CreateCircleResponse>("circle/") {
        contentType(ContentType.Application.Json)
        body = request
    }
}
