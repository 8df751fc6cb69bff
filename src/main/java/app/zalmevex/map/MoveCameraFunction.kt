/*
 * Moves the given map's camera at once to the stored location and zoom, reusing both values on
 * every invocation.
 */
package app.zalmevex.map

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng

class MoveCameraFunction(
    @JvmField val location: LatLng,
    @JvmField val zoom: Float
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        (p1 as GoogleMap).moveCamera(CameraUpdateFactory.newLatLngZoom(location, zoom))
        return Unit
    }
}
