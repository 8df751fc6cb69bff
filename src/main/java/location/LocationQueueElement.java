/*
 * Queue entry that pairs a location with the listeners waiting for its address; equality and hash
 * follow the location alone, so requests for equal locations collapse into one element.
 */
package location;

import java.util.HashSet;

import net.zalmevex.android.model.LocationModel;

public final class LocationQueueElement {

    public LocationModel location;
    public HashSet<AddressCallback> listeners;

    @Override
    public boolean equals(Object other) {

        if (other != null) {
            return this == other
                    || location != null && other instanceof LocationQueueElement && location.equals(((LocationQueueElement) other).location);
        }

        return false;
    }

    @Override
    public int hashCode() {
        // With a null location it uses the identity hash, which matches equals accepting only the
        // same instance.
        return location != null ? location.hashCode() : super.hashCode();
    }

    @Override
    public String toString() {
        return "LocationQueueElement {lat:" + location.getLatitude() + ";long:" + location.getLongitude() + "}";
    }

}
