/*
 * Pairs a map marker with a position snapshot read from the marker when the wrapper is built, and
 * MarkerAnimator updates that snapshot when an animation ends. Equality and hashing use only the
 * marker, so two wrappers of one marker match in sets, which ClusterRunnable's removeAll relies
 * on.
 */
package app.cluster;

import app.maps.MapMarker;

import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.RuntimeRemoteException;

public final class MarkerWrapper {

    public final MapMarker mapMarker;
    public LatLng position;

    public MarkerWrapper(MapMarker mapMarker) {
        this.mapMarker = mapMarker;
        LatLng latLng;
        try {
            latLng = mapMarker.delegate.zzj();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
        this.position = latLng;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof MarkerWrapper) {
            return this.mapMarker.equals(((MarkerWrapper) obj).mapMarker);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.mapMarker.hashCode();
    }
}
