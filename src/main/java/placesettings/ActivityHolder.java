/*
 * Wraps a place settings activity so the check listener can reach its presenter and zone through
 * an in or out holder.
 */
package placesettings;

import net.zalmevex.android.feature.places.settings.PlaceSettingsActivity;

public class ActivityHolder {
    public final PlaceSettingsActivity activity;

    public ActivityHolder(PlaceSettingsActivity placeSettingsActivity) {
        this.activity = placeSettingsActivity;
    }
}
