package geo

import android.location.Location
import com.google.android.gms.location.Geofence

/** What a geofencing intent tells: its error code, the transition, the geofences it names and the fix that crossed them. */
class GeofenceTransitionEvent(
    val errorCode: Int,
    val transitionType: Int,
    val triggeringGeofences: List<Geofence>?,
    val triggeringLocation: Location?
)
