package geo;

/** Map geometry under the name the nearby members' check uses: the distance in metres between two points (longitude first). */
public final class AuthIdProvider {
    private AuthIdProvider() {
    }

    public static double distanceBetween(double longitude1, double latitude1, double longitude2, double latitude2) {
        return app.util6.AuthIdProvider.haversineDistance(longitude1, latitude1, longitude2, latitude2);
    }
}
