/*
 * Pairs a name with a Location; both final fields are set once by the constructor, with no null
 * checks.
 */
package app.places;

import android.location.Location;

public final class LocationResult2 {
	public final String name;
	public final Location location;

	public LocationResult2(final String name, final Location location) {
		super();
		this.name = name;
		this.location = location;
	}

}
