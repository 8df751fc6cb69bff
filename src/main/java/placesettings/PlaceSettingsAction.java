/*
 * Runs one of two screen actions, chosen by the action code. Code 0 opens the place editor for the
 * current zone and waits for its result. Any other code sets up a read-only map preview: when the
 * zone has a location, it zooms to the zone, moves the camera by the status bar height and draws
 * the zone marker. In every case it then turns off all map gestures. Each map step is skipped
 * while the fragment's map is still null.
 */
package placesettings;

import android.content.Intent;

import app.core.util2.AppHelpers;
import app.core2.CameraFactory;
import app.map.ZoneMapFragment;

import com.google.android.gms.maps.GoogleMap;

import com.google.android.gms.maps.CameraUpdate;

import callbacks2.Action;

import com.google.android.gms.maps.model.LatLng;

import net.zalmevex.android.feature.places.CreatePlaceActivity;
import net.zalmevex.android.feature.places.settings.PlaceSettingsActivity;
import net.zalmevex.android.model.ZoneModel;

public final class PlaceSettingsAction implements Action {
    public final int action;
    public final PlaceSettingsActivity activity;

    public PlaceSettingsAction(PlaceSettingsActivity placeSettingsActivity, int i) {
        this.action = i;
        this.activity = placeSettingsActivity;
    }

    @Override // callbacks2.Action
    public final void call() {
        switch (this.action) {
            case 0:
                ZoneModel zoneModel = this.activity.zone;
                Intent intent = new Intent(this.activity, (Class<?>) CreatePlaceActivity.class);
                intent.putExtra("PLACE-ID", zoneModel.id());
                // The activity's onActivityResult receives 100 as the request code for this
                // launch.
                this.activity.startActivityForResult(intent, 100);
                return;
            default:
                PlaceSettingsActivity placeSettingsActivity = this.activity;
                if (placeSettingsActivity.zone.hasLocationData()) {
                    // zoom level derived from the place radius, truncated to a whole level
                    float log = (int) (16.0d - (Math.log(placeSettingsActivity.zone.radius().intValue() / 125.0d) / Math.log(2.0d)));
                    LatLng latLng = placeSettingsActivity.zone.toLatLng();
                    ZoneMapFragment zoneMapFragment = placeSettingsActivity.mapFragment;
                    CameraUpdate cameraUpdate = CameraFactory.newLatLngZoom(latLng, log);
                    GoogleMap mapScope = zoneMapFragment.map;
                    if (mapScope != null) {
                        mapScope.animateCamera(cameraUpdate);
                    }
                    ZoneMapFragment zoneMapFragment2 = placeSettingsActivity.mapFragment;
                    // Runs after the zoom and scrolls the camera vertically by minus the status
                    // bar height in pixels, which offsets the zone for the bar.
                    CameraUpdate cameraUpdate2 = CameraFactory.scrollBy(0.0f, -AppHelpers.getStatusBarHeight(placeSettingsActivity));
                    GoogleMap mapScope2 = zoneMapFragment2.map;
                    if (mapScope2 != null) {
                        mapScope2.animateCamera(cameraUpdate2);
                    }
                    ZoneMapFragment zoneMapFragment3 = placeSettingsActivity.mapFragment;
                    ZoneModel zoneModel2 = placeSettingsActivity.zone;
                    zoneMapFragment3.getClass();
                    if (zoneModel2.hasLocationData()) {
                        zoneMapFragment3.addMarker(zoneModel2.toLatLng(), zoneModel2.color(), zoneModel2.radius(), zoneModel2.category(), true, false);
                    }
                }
                // Gestures are disabled whether or not the zone had a location, so the map stays a
                // static preview.
                GoogleMap mapScope3 = this.activity.mapFragment.map;
                if (mapScope3 == null) {
                    return;
                }
                mapScope3.getUiSettings().setAllGesturesEnabled(false);
                return;
        }
    }
}
