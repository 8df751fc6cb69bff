/*
 * A map-ready callback that switches GroupMapFragment's map between satellite and normal display
 * and then logs a map_mode_changed event with the fragment's resourceHelper.
 */
package app.zalmevex.map;

import analytics.AnalyticsUtils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

public final class MapModeCallback implements OnMapReadyCallback {

    public final GroupMapFragment fragment;
    public final boolean satellite;

    public MapModeCallback(GroupMapFragment fragment, boolean satellite) {
        this.fragment = fragment;
        this.satellite = satellite;
    }

    @Override
    public final void onMapReady(GoogleMap mapScope) {
        GroupMapFragment fragment = this.fragment;
        boolean satellite = this.satellite;

        // In GoogleMap, type 2 is satellite and type 1 is normal.
        mapScope.setMapType(satellite ? 2 : 1);

        AnalyticsUtils.logEvent("map_mode_changed", null, fragment.resourceHelper);
    }
}
