package closures

import android.location.Location
import app.account.GeofenceProcessor

/** A call bound to its target and reason (kind 3: the zone states of a fix for GeofenceProcessor). */
class BoundCall(val kind: Int, val target: Any, val argument: Any?) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        (target as GeofenceProcessor).updateZoneStates(argument as String, value as Location, null)
    }
}
