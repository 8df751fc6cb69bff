package zoneutils

import android.location.Location
import net.zalmevex.android.model.LocationModel
import net.zalmevex.android.model.ZoneModel

/** Place geometry: whether a location lies within a place's radius. */
object ZoneUtils {
    /** Null when the location or the place has no coordinates or the place no radius. */
    @JvmStatic
    fun isInZone(location: LocationModel?, zone: ZoneModel?): Boolean? {
        if (location == null || zone == null || !location.hasCoordinates()) return null
        val latitude = zone.latitude() ?: return null
        val longitude = zone.longitude() ?: return null
        val radius = zone.radius() ?: return null
        val distance = FloatArray(1)
        Location.distanceBetween(location.latitude, location.longitude, latitude, longitude, distance)
        return distance[0] <= radius
    }
}
