/*
 * Serves as the map-ready callback for FamilyMapFragment. It stores the GoogleMap on the fragment,
 * then either hands the point straight to animateCameraTo or first zooms the camera to level 15
 * over 500 ms, with a ValueHolder carrying the fragment, index and point as the animation
 * callback.
 */
package app.zalmevex.map;

import com.google.android.gms.maps.model.LatLng;

import app.core.ValueHolder;
import app.core2.CameraFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

/** Runs once the map is ready: moves directly when already at the target zoom, else animates there first. */
public final class CenterOnLocationCallback implements OnMapReadyCallback {
    public final FamilyMapFragment fragment;
    public final int index;
    public final LatLng latLng;

    public CenterOnLocationCallback(FamilyMapFragment fragment, int index, LatLng latLng) {
        this.fragment = fragment;
        this.index = index;
        this.latLng = latLng;
    }

    @Override
    public final void onMapReady(GoogleMap mapScope) {
        fragment.googleMap = mapScope;
        // The camera counts as already at zoom 15 when it is within half a level of it: a zoom of
        // 14.6 passes this test, while 14.4 does not.
        if (Math.abs(mapScope.getCameraPosition().zoom - 15.0F) < 0.5D) {
            fragment.animateCameraTo(index, latLng);
        } else {
            fragment.isAnimating.set(false);
            fragment.googleMap.animateCamera(CameraFactory.newLatLngZoom(latLng, 15.0F), 500, new ValueHolder(fragment, index, latLng));
        }
    }
}
