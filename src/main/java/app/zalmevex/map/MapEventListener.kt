package app.zalmevex.map

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng

/** A tap on the map page's map (kind 0) away from a marker: the member and place cards close. */
class MapEventListener(val fragment: FamilyMapFragment, val kind: Int) : GoogleMap.OnMapClickListener {
    override fun onMapClick(point: LatLng) {
        fragment.setCardsExpanded(false, true)
    }
}
