/*
 * Posts the stored precise-location request as JSON to precise_location_request/ through the
 * tracking service's client, and returns the server's reply as a PreciseLocationResponse.
 */
package app.location

import io.ktor.client.request.post
import io.ktor.http.ContentType
import io.ktor.http.contentType
import net.zalmevex.backend.api.dto.PreciseLocationRequest
import net.zalmevex.backend.api.dto.PreciseLocationResponse

class PreciseLocationCall(
  private val api: TrackingService,
  private val request: PreciseLocationRequest
) {
  suspend fun call(): PreciseLocationResponse {
    // The type argument tells the client which type to decode the reply body into.
    return api.client.post<PreciseLocationResponse>("precise_location_request/") {
      contentType(ContentType.Application.Json)
      body = request
    }
  }
}
