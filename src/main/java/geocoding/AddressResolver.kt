package geocoding

import app.geocoding.ReverseGeocoder
import app.support.CommonUtils
import com.google.android.gms.maps.model.LatLng

/** The address of a position as one text (street and number, then postcode and city). */
class AddressResolver(val geocoder: ReverseGeocoder) {
    fun resolve(position: LatLng): Qa.p_2<String> =
        Qa.p_2.of(geocoder.reverseGeocode(position).map { CommonUtils.formatAddress(it) })
}
