/*
 * Deletes a zone on the server, then removes it locally by id. The order matches zone creation:
 * flushed analytics event, remote call on the dispatcher, local change, success callback, then a
 * geofence refresh whose errors are only logged.
 */
package app.circles

import app.api.ZoneUnitRequest
import app.core3.dispatcher
import app.logging.Logger2
import app.share.model.SharedZoneModel
import kotlinx.coroutines.withContext
import result.Result

public suspend fun ZoneInteractor.deleteZoneCoroutine(
  zoneInteractor: ZoneInteractor,
  zone: SharedZoneModel,
  callback: (Result<Unit>) -> Unit
) {
  try {
    tracker.trackEvent(mapOf(
        "Radius" to zone.radius.toString(),
        "Category" to zone.category
    ), zone.circles, "PlaceDeleted")
    tracker.flush()
    Logger2.tag("ZoneInteractor").debug("Deleting $zone")
    withContext(dispatcher) { ZoneUnitRequest(client, zone.id) }
    // The local entry is removed only after the server call returns without throwing, so a failed
    // request leaves the stored zone in place.
    database.deleteZones(listOf(zone.id))
    callback(Result.Success(Unit))
    try {
      geoListener.forceRefresh("Zone deleted")
    } catch (e: Throwable) {
      Logger2.tag("ZoneInteractor")
          .error(e, "Refreshing geofences failed")
    }
  } catch (e: Throwable) {
    Logger2.tag("ZoneInteractor")
        .error(e, "Deleting zone failed")
    callback(Result.Failure(mapToFailure(e)))
  }
}
