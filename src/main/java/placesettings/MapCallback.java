package placesettings;

import callbacks2.Action;
import com.google.android.gms.maps.GoogleMap;
import net.zalmevex.android.feature.places.settings.PlaceSettingsActivity;

/**
 * The settings screen's map steps: kind 0, the map has loaded (it shows the place at its radius,
 * PlaceSettingsAction 1); kind 1, its controls have loaded (the map stays still).
 */
public final class MapCallback implements Action {
    public final PlaceSettingsActivity activity;
    public final int kind;

    public MapCallback(PlaceSettingsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void call() {
        if (kind == 0) {
            new PlaceSettingsAction(activity, 1).call();
            return;
        }
        GoogleMap map = activity.mapFragment.map;
        if (map != null) {
            map.getUiSettings().setAllGesturesEnabled(false);
        }
    }
}
