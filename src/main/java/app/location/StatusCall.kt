package app.location

import app.core3.JsonSerializer
import io.ktor.client.request.get
import net.zalmevex.backend.api.dto.StatusResponse
import result.decode

class StatusCall(
  private val api: TrackingService,
  private val circles: List<String>
) {

  // Fetches the status as raw text and decodes it with the shared JSON format.
  suspend fun call(): StatusResponse {
    // Ids join into one comma-separated value: two ids give status/?circle=a,b; an empty list
    // sends an empty circle value.
    return JsonSerializer.json.decode(
      StatusResponse.serializer(),
      api.client.get<String>("status/?circle=" + circles.joinToString(","))
    )
  }
}
