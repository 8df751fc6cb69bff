package placesettings;

import net.zalmevex.android.feature.places.settings.PlaceSettingsActivity;

/** A member row direction's holder of the settings screen (an ActivityHolder). */
public final class PlaceActionListener extends ActivityHolder {
    public PlaceActionListener(PlaceSettingsActivity activity) {
        super(activity);
    }
}
