package B6

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback

/** The Maps SDK's OnMapReadyCallback under the name R8 gave it: a(map) is onMapReady. */
interface h_2 : OnMapReadyCallback {
    fun a(googleMap: f_2)

    override fun onMapReady(googleMap: GoogleMap) = a(f_2(googleMap))
}
