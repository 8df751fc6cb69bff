package app.location

import format.json
import io.ktor.client.request.get
import net.zalmevex.backend.api.dto.StatusResponse
import parsing.decodeJson

class StatusCall(
  private val api: TrackingService,
  private val circles: List<CircleId>
) {

  // Fetches the status as raw text and decodes it with the shared JSON format.
  suspend fun call(): StatusResponse {
    // Ids join into one comma-separated value: two ids give status/?circle=a,b; an empty list
    // sends an empty circle value.
    return decodeJson(
      json,
      StatusResponse.serializer(),
      api.client.get<String>("status/?circle=" + circles.joinToString(","))
    )
  }
}
