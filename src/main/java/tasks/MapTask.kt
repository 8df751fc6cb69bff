package tasks

import app.places.PlaceMarkerFactory
import net.zalmevex.android.FamilonetApplication
import com.google.android.gms.maps.GoogleMap
import mapview.LocationMapFragment
import net.zalmevex.android.model.ZoneModel

/**
 * A task a map screen runs once its map is ready. Kind 13 draws the circle's places (their radius
 * circle and marker) on the alarm screen's map.
 */
class MapTask(val kind: Int, val zones: List<ZoneModel>, val fragment: LocationMapFragment) {

    fun run(map: GoogleMap) {
        val context = fragment.requireContext()
        val markers = FamilonetApplication.fromContext(context).appComponent.markerFactoryProvider.get() as PlaceMarkerFactory
        for (zone in zones) {
            val options = markers.getMapOptions(context, zone.color(), zone.category(), zone.toLatLng(), zone.radius(), false)
            map.addCircle(options.first as com.google.android.gms.maps.model.CircleOptions)
            map.addMarker(options.second as com.google.android.gms.maps.model.MarkerOptions)
        }
    }
}
