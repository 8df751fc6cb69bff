/*
 * Updates an existing zone on the server from a SharedZoneModel. The model is turned into a
 * ZoneModelRequest and sent to zoneId on the dispatcher. The returned zone is then saved locally
 * and reported to the callback, and finally geofences are refreshed. Any error before the callback
 * becomes a Failure.
 */
package app.circles

import app.api.SendZoneRequestCall
import app.core3.dispatcher
import app.logging.Logger2
import app.share.model.SharedZoneModel
import kotlinx.coroutines.withContext
import net.zalmevex.backend.api.dto.ZoneModelRequest
import result.Result

public suspend fun ZoneInteractor.updateZoneCoroutine(
  zoneInteractor: ZoneInteractor,
  zone: SharedZoneModel, zoneId: String,
  callback: (Result<SharedZoneModel?>) -> Unit
) {
  try {
    tracker.trackEvent(
      mapOf(
        "Radius" to zone.radius.toString(),
        "Category" to zone.category
      ),
      zone.circles, "PlaceUpdated"
    )
    tracker.flush()
    Logger2.tag("ZoneInteractor").debug("Create $zone")
    // title must be non-null. A null throws NullPointerException, which is reported as a Failure
    // before any request is sent.
    val request = ZoneModelRequest(
      zone.circles.map { it.toString() },
      zone.title!!,
      zone.address,
      zone.longitude,
      zone.latitude,
      zone.radius,
      zone.wifis.map { it.toString() },
      zone.lang ?: "de",
      zone.category,
      zone.color
    )
    // Circle and wifi entries are sent as their toString forms, and a missing language falls back
    // to "de".
    val zoneModelResponse = withContext(dispatcher){
      SendZoneRequestCall(
      client,
      zoneId,
      request
    )}
    // The stored and reported zone is built from the server's response, not from the input zone,
    // so any values the server returns take precedence.
    val sharedZone = zoneModelResponse.model.toSharedZone



    database.saveZone(sharedZone)
    // Success is reported before the refresh, so a failed refresh is only logged.
    callback(Result.Success(sharedZone))
    try {
      geoListener.forceRefresh("Zone updated")
    } catch (e: Throwable) {
      Logger2.tag("ZoneInteractor")
          .error(e, "Refreshing geofences failed")
    }
  } catch (e: Throwable) {
    Logger2.tag("ZoneInteractor")
        .error(e, "Updating zone failed")
    callback(Result.Failure(mapToFailure(e)))
  }
}
