/*
 * Builds Google Maps camera updates, either centring on a point at a chosen zoom or moving to a
 * complete camera position.
 */
package camera

import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng

/** Camera moves under the name the map callbacks use. */
object CameraUpdates {
    /**
     * Uses Maps zoom levels, where higher values show a closer view.
     */
    @JvmStatic
    fun zoomTo(position: LatLng, zoom: Float): CameraUpdate = CameraUpdateFactory.newLatLngZoom(position, zoom)

    /**
     * The position's target, zoom, tilt and bearing are applied together in one update.
     */
    @JvmStatic
    fun fromPosition(position: CameraPosition): CameraUpdate = CameraUpdateFactory.newCameraPosition(position)
}
