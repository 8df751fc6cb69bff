/*
 * Moves the map camera to the stored position once the map is ready, with the zoom chosen by kind.
 * Kind 0 keeps the current zoom unless it lies more than 0.3 below 14, and any other kind uses 15.
 */
package app.zalmevex.map;

import com.google.android.gms.maps.model.LatLng;

import app.core2.CameraFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

public final class CameraZoomCallback implements OnMapReadyCallback {

    public final int kind;
    public final LatLng position;

    public CameraZoomCallback(final int kind, final LatLng position) {
        this.kind = kind;
        this.position = position;
    }

    @Override
    public final void onMapReady(final GoogleMap map) {
        float targetZoom = 0.0F;
        switch (this.kind) {
            case 0: {
                final float zoom = map.getCameraPosition().zoom;
                // zoom in to 14 unless already at or close to that level
                if (!(zoom > 14.0F) && Math.abs(zoom - 14.0F) > 0.3) {
                    targetZoom = 14.0F;
                } else {
                    targetZoom = zoom;
                }
                break;
            }
            default:
                targetZoom = 15.0F;
                break;
        }
        map.moveCamera(CameraFactory.zoomTo(this.position, targetZoom));
    }
}
