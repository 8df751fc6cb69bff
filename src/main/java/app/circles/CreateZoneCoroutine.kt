/*
 * Creates a zone on the server and reports the outcome through the callback instead of returning
 * it. It records and flushes an analytics event, sends the request on the dispatcher, converts the
 * response model, saves it to the local database, reports success, then asks the geofence listener
 * to refresh.
 */
package app.circles

import app.api.ZoneModelCall
import app.core3.dispatcher
import app.logging.Logger2
import app.share.model.SharedZoneModel
import kotlinx.coroutines.withContext
import net.zalmevex.backend.api.dto.ZoneModelRequest
import result.Result

public suspend fun ZoneInteractor.createZoneCoroutine(
  zoneInteractor: ZoneInteractor,
  zoneModelRequest: ZoneModelRequest,
  callback: (Result<SharedZoneModel?>) -> Unit
) {
  try {
    tracker.trackEvent(
      mapOf(
        "Radius" to zoneModelRequest.radius.toString(),
        "Category" to zoneModelRequest.category
      ),
      zoneModelRequest.circles,
      "PlaceCreated"
    )
    tracker.flush()
    Logger2.tag("ZoneInteractor").debug("Create $zoneModelRequest")
    val zoneModelResponse =
      withContext(dispatcher) { ZoneModelCall(client, zoneModelRequest) }
    val sharedZone = zoneModelResponse.model.toSharedZone


    database.saveZone(sharedZone)
    // Success is reported before the refresh, so a refresh error below is only logged and does not
    // reach the callback.
    callback(Result.Success(sharedZone))
    try {
      geoListener.forceRefresh("Zone created")
    } catch (e: Throwable) {
      Logger2.tag("ZoneInteractor")
          .error(e, "Refreshing geofences failed")
    }
  } catch (e: Throwable) {
    Logger2.tag("ZoneInteractor")
        .error(e, "Creating zone failed")
    callback(Result.Failure(mapToFailure(e)))
  }
}
