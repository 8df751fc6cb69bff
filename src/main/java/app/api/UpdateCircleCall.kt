/*
 * PUTs a circle update to "circle/{circleId}/" and returns a CircleModelResponse.
 */
package app.api

import io.ktor.client.request.put
import io.ktor.http.ContentType
import io.ktor.http.contentType
import net.zalmevex.backend.api.dto.CircleModelResponse
import net.zalmevex.backend.api.dto.UpdateCircleRequest

internal suspend fun ApiService.updateCircle(
    circleId: String,
    request: UpdateCircleRequest
): CircleModelResponse = httpClient.put("circle/$circleId/") {
    contentType(ContentType.Application.Json)
    // An image deletion sends literal JSON with img set to null instead of the request object.
    body = if (request.isImageDeletion)
        "{\"img\":null}" else
        request
}
