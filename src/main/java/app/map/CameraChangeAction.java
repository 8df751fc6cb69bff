/*
 * Reacts to Google Map camera changes for two screens, chosen by kind. For the zone map it moves
 * the start and end markers with the camera, publishes whether the camera is near the last known
 * location, and remembers the camera target. For the group map it can end the initial loading
 * state on the first move the code did not start, updates the view size used for clustering and
 * passes the change on to the cluster manager.
 */
package app.map;

import androidx.fragment.app.Fragment;
import com.google.android.gms.maps.GoogleMap;

import app.zalmevex.map.GroupMapFragment;

import app.paywall.PaywallUtils;

import com.google.maps.android.clustering.ClusterManager;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import app.util6.AuthIdProvider;

public final class CameraChangeAction implements GoogleMap.OnCameraChangeListener {
    public final int kind;
    public final Fragment target;

    public CameraChangeAction(Fragment target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCameraChange(CameraPosition position) {
        switch (kind) {
            case 0: {
                ZoneMapFragment fragment = (ZoneMapFragment) target;
                CameraPosition it = position;

                // The markers update only when the target differs from the one stored at the end
                // of the previous call.
                if (!it.target.equals(fragment.zoneLocation)) {
                    PaywallUtils.acceptIfNotNull(fragment.startMarker, it);
                    PaywallUtils.acceptIfNotNull(fragment.endMarker, it);
                }

                boolean visible = false;
                LatLng latLng = fragment.lastLatLng;
                if (latLng != null) {
                    // Each LatLng is passed as longitude then latitude. visible is true only when the
                    // camera is under 1.0 from lastLatLng, and false when there is no lastLatLng.
                    double distance = AuthIdProvider.Companion.haversineDistance(latLng.longitude, latLng.latitude, it.target.longitude, it.target.latitude);
                    visible = distance < 1.0;
                }

                // Published on every call, including false when lastLatLng is missing.
                PaywallUtils.acceptIfNotNull(fragment.visibleSubject, visible);
                // Stored last so the next change is compared against this position.
                fragment.zoneLocation = it.target;
                break;
            }
            default: {
                GroupMapFragment fragment = (GroupMapFragment) target;
                CameraPosition it = position;

                // This runs only on a change the code did not start, before the map is ready,
                // while notViewCreated is still set; clearing the flag keeps it from running
                // twice.
                if (fragment.notViewCreated && !fragment.programTriggeredCameraChange && !fragment.mapReady) {
                    fragment.notViewCreated = false;
                    fragment.subscriptions.dispose();
                }

                // Reset on every change, so a programmatic move marks only the change that follows
                // it.
                fragment.programTriggeredCameraChange = false;
                if (fragment.clusterer != null && fragment.getView() != null) {
                    // The sizes come from the fragment's current root view and are skipped until
                    // both the view and the clusterer exist.
                    fragment.clusterer.viewHeight = fragment.getView().getHeight();
                    fragment.clusterer.viewWidth = fragment.getView().getWidth();
                }

                ClusterManager clusterManager = fragment.clusterManager;
                if (clusterManager != null) {
                    clusterManager.onCameraIdle();
                }
                break;
            }
        }
    }
}
