package app.image

import app.core3.JsonSerializer
import io.ktor.client.request.post
import io.ktor.http.ContentType
import io.ktor.http.contentType
import net.zalmevex.backend.api.dto.ImageModelRequest
import net.zalmevex.backend.api.dto.ImageModelResponse
import result.decode
import result.encode

/**
 * Each instance holds one fixed request, so calling fetch again sends the same body once more.
 */
class FetchImageModel(
    private val apiClient: ImageApiClient,
    private val request: ImageModelRequest
) {
    suspend fun fetch(): ImageModelResponse {
        // The request is sent as a JSON string; the response is read as text and decoded afterwards.
        val responseBody = apiClient.client.post<String>("image/") {
            contentType(ContentType.Application.Json)
            body = JsonSerializer.json.encode(ImageModelRequest.serializer(), request)
        }
        return JsonSerializer.json.decode(ImageModelResponse.serializer(), responseBody)
    }
}
