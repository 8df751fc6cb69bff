package geo;

import com.google.android.gms.maps.model.LatLng;

import net.zalmevex.android.model.LocationModel;

/**
 * A place the map opens on (a check-in's location), with a marker of its own while active.
 */
public final class CachedPosition {
    public LatLng latLng;
    public LocationModel model;
    public String title;
    /**
     * Whether the map shows a marker for it; off once a member's own marker stands there.
     */
    public boolean isActive;
}
