package formatting;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;
import android.widget.TextView;

import app.circle.model.ZoneRepository;
import app.share.model.SharedZoneModel;

import net.zalmevex.android.R;
import net.zalmevex.android.model.LocationModel;

/**
 * The words a location is shown with: its place's name when it lies in one of its circles'
 * places, else its address.
 */
public final class TitleFormatter {
    private TitleFormatter() {
    }

    /**
     * A new location's title: the name of the place it was made in (by zone id, else the first
     * place of its circles whose radius holds it), or the address.
     */
    public static String formatTitle(LocationModel location, ZoneRepository zones, String address) {
        if (location.getZone() != null) {
            SharedZoneModel zone = zones.getZone(location.getZone());
            if (zone != null && !TextUtils.isEmpty(zone.getTitle())) {
                return zone.getTitle();
            }
        }
        if (location.getCircles() != null && location.hasCoordinates()) {
            float[] distance = new float[1];
            for (String circleId : location.getCircles()) {
                for (SharedZoneModel zone : zones.getZonesForCircle(circleId)) {
                    Location.distanceBetween(location.getLatitude(), location.getLongitude(), zone.getLatitude(), zone.getLongitude(), distance);
                    if (distance[0] <= zone.getRadius() && !TextUtils.isEmpty(zone.getTitle())) {
                        return zone.getTitle();
                    }
                }
            }
        }
        return address;
    }

    public static String format(LocationModel location, ZoneRepository zones, String address) {
        return formatTitle(location, zones, address);
    }

    /**
     * The text for a stored location: its title, else its medium or full address, else "Address
     * not available".
     */
    public static String format(Context context, LocationModel location) {
        if (!TextUtils.isEmpty(location.getTitle())) {
            return location.getTitle();
        }
        if (!TextUtils.isEmpty(location.getAddressMedium())) {
            return location.getAddressMedium();
        }
        if (!TextUtils.isEmpty(location.getAddress())) {
            return location.getAddress();
        }
        return context.getString(R.string.address_not_available);
    }

    public static String formatTitle(Context context, LocationModel location) {
        return format(context, location);
    }

    public static void applyTo(Context context, LocationModel location, TextView view) {
        view.setText(format(context, location));
    }

    public static void formatAddress(Context context, LocationModel location, TextView view) {
        applyTo(context, location, view);
    }
}
