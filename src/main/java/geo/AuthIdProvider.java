package geo;

import android.location.Location;

/** Map geometry: the distance in metres between two points given as longitude, latitude pairs. */
public final class AuthIdProvider {
    private AuthIdProvider() {
    }

    public static double distanceBetween(double longitude1, double latitude1, double longitude2, double latitude2) {
        float[] results = new float[1];
        Location.distanceBetween(latitude1, longitude1, latitude2, longitude2, results);
        return results[0];
    }
}
