package app.zalmevex.map;

import android.location.Location;

import maps.MapScope;

/**
 * Map listener.
 */
public interface GroupMapListener {
    /**
     * Invoked when the MapScope is ready for modification.
     */
    void onMapReady(MapScope googleMap);

    /**
     * Location listener.
     *
     * @param location updated location
     */
    void onLocation(Location location);
}
