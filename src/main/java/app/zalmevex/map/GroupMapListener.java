package app.zalmevex.map;

import android.location.Location;

import com.google.android.gms.maps.GoogleMap;

/**
 * Map listener.
 */
public interface GroupMapListener {
    /**
     * Invoked when the GoogleMap is ready for modification.
     */
    void onMapReady(GoogleMap googleMap);

    /**
     * Location listener.
     *
     * @param location updated location
     */
    void onLocation(Location location);
}
