package app.callables;

import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import app.geocoding.ReverseGeocoder;

/**
 * Kind 8: the address of a position, from the platform's Geocoder (the first one it finds).
 */
public final class GeocodingCallable implements Callable<Object> {
    public final int kind;
    public final Object target;
    public final Object argument;

    public GeocodingCallable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public Object call() throws IOException {
        ReverseGeocoder geocoder = (ReverseGeocoder) target;
        LatLng position = (LatLng) argument;
        List<Address> addresses = new Geocoder(geocoder.getApplication(), Locale.getDefault())
                .getFromLocation(position.latitude, position.longitude, 1);
        // A Single cannot carry null, so "no address" is an error that the queue reports as a
        // failure.
        if (addresses == null || addresses.isEmpty()) {
            throw new IOException("No address for " + position);
        }
        return addresses.get(0);
    }
}
