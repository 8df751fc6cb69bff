/*
 * Requests one page of image models for the listed circles at 200 per page, then decodes the text
 * response into an ImageModelsResponse.
 */
package app.image

import app.core3.JsonSerializer
import io.ktor.client.request.get
import net.zalmevex.backend.api.dto.ImageModelsResponse
import result.decode

class FetchImageModels(
    private val apiClient: ImageApiClient,
    private val circleUid: List<String>,
    private val page: Int
) {
    suspend fun fetch(): ImageModelsResponse {
        // The circle ids are joined with commas, so ["a", "b"] is sent as circle=a,b.
        val responseBody = apiClient.client.get<String>("image/?ids_only=false&circle=${circleUid.joinToString(",")}&count=200&page=$page")
        return JsonSerializer.json.decode(ImageModelsResponse.serializer(), responseBody)
    }
}
