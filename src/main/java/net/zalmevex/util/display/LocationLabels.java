/*
 * Maps a member's last location to a label text and a LocationEventType, falling back to a
 * no-location string when there is no location.
 */
package net.zalmevex.util.display;

import android.content.res.Resources;

import net.zalmevex.android.R;
import net.zalmevex.android.model.LocationModel;
import net.zalmevex.android.model.ZoneactionModel;
import net.zalmevex.ui.member.LocationEventType;

/** The text and event kind a member row shows for the member's last location. */
public final class LocationLabels {
    public static final class LocationLabel {
        public final String text;
        public final LocationEventType eventType;

        LocationLabel(String text, LocationEventType eventType) {
            this.text = text;
            this.eventType = eventType;
        }
    }

    public static LocationLabel forLocation(Resources resources, LocationModel location) {
        if (location == null) {
            return new LocationLabel(resources.getString(R.string.myspin_member_no_location), LocationEventType.LOCATION);
        }
        // The text prefers the zone name, then the medium address, then the full address; if all
        // three are null the label text is empty.
        String text = location.getZone() != null ? location.getZone()
                : location.getAddressMedium() != null ? location.getAddressMedium() : location.getAddress();
        // The checks run in order: an alert or check-in type wins even for a ZoneactionModel,
        // which otherwise gives ENTER for direction IN and EXIT for any other direction.
        LocationEventType type = "alert".equals(location.getType()) ? LocationEventType.ALARM
                : "checkin".equals(location.getType()) ? LocationEventType.CHECKIN
                : location instanceof ZoneactionModel ? (((ZoneactionModel) location).getDir() == ZoneactionModel.Dir.IN
                        ? LocationEventType.ENTER : LocationEventType.EXIT)
                : LocationEventType.LOCATION;
        return new LocationLabel(text == null ? "" : text, type);
    }
}
