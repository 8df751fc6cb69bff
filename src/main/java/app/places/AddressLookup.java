package app.places;

import app.geocoding.ReverseGeocoder;
import app.rx.DeferredSingle;
import com.google.android.gms.maps.model.LatLng;

/** The address of a map position, through the reverse geocoder. */
public final class AddressLookup {
    public final ReverseGeocoder geocoder;

    public AddressLookup(ReverseGeocoder geocoder) {
        this.geocoder = geocoder;
    }

    public DeferredSingle resolve(LatLng position) {
        return new DeferredSingle(geocoder.reverseGeocode(position));
    }
}
