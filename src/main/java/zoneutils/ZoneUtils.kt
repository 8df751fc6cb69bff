package zoneutils

import app.util6.AuthIdProvider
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
        return AuthIdProvider.haversineDistance(location.longitude, location.latitude, longitude, latitude) <= radius
    }
}
