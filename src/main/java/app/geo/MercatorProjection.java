/*
 * Converts between latitude/longitude and a square world of side worldSize using the spherical
 * Mercator formulas; toPoint and toLatLng invert each other. Longitude maps linearly onto x, and
 * latitude onto y with the north at smaller y, so (0, 0) lands at (worldSize/2, worldSize/2).
 */
package app.geo;

import com.google.android.gms.maps.model.LatLng;

public final class MercatorProjection {
    public final double worldSize;

    public MercatorProjection(double worldSize) {
        this.worldSize = worldSize;
    }

    // Converts a point in world coordinates back to a geographic position.
    public final LatLng toLatLng(Point2 point) {
        double argx = point.x;
        // For x between 0 and worldSize this runs from −0.5 to 0.5, so lng spans −180 to 180.
        double x = argx / worldSize - 0.5d;
        double lng = x * 360.0d;
        double argy = point.y;
        double y = 0.5d - (argy / worldSize);
        // Inverse of the y formula: latitude = 90 − 2·atan(e^(−2π·y')), where y' = 0.5 −
        // y/worldSize.
        double ex = Math.exp(-y * 2.0d * 3.141592653589793d);

        double tx = Math.atan(ex) * 2.0d;
        double lat = 90.0d - Math.toDegrees(tx);

        return new LatLng(lat, lng);
    }

    // Projects a geographic position into world coordinates.
    public final Point2 toPoint(LatLng location) {
        // For example, longitude 90 gives x = 0.75, so the point sits at 0.75·worldSize.
        double x = 0.5d + (location.longitude / 360.0d);
        double latRadian = Math.toRadians(location.latitude);
        double sinLatitude = Math.sin(latRadian);

        double log = Math.log((1 + sinLatitude) / (1 - sinLatitude));
        // 0.5·ln((1+sin)/(1−sin)) is the Mercator ordinate; dividing by −2π and adding 0.5 puts
        // the equator at 0.5 with the north toward 0.
        double y = 0.5d * log / -6.283185307179586d + 0.5d;

        double worldSize = this.worldSize;

        double argx = x * worldSize;
        double argy = y * worldSize;

        return new Point2(argx, argy);
    }
}
