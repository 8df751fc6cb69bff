package app.circles

import app.share.model.SharedZoneModel
import mapping.toZoneDataModel
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.backend.api.dto.ZoneModel
import result.ErrorReason

// The names the interactors' coroutines call, on the data layer's own functions.

/** Why a call failed (errors.mapToFailure). */
internal fun mapToFailure(error: Throwable): ErrorReason = errors.mapToFailure(error)

/** The zone the server answered with, as the app stores it. */
internal val ZoneModel.toSharedZone: SharedZoneModel
  get() = toZoneDataModel()

/** The Application, which refreshes the monitored geofences. */
internal val ZoneInteractor.geoListener: FamilonetApplication
  get() = zalmevexGeoListener

internal fun FamilonetApplication.forceRefresh(reason: String) = geofenceManager.refresh(reason)
