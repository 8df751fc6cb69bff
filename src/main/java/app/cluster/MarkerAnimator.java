/*
 * Moves one map marker between two positions as a ValueAnimator runs and, when hasStarted is set,
 * deletes the marker once the animation ends. MarkerTaskQueue creates the animator and registers
 * this object as both update and end listener. ClusterRunnable sets hasStarted and actionHolder
 * for markers that collapse into a cluster. MarkerUpdater leaves hasStarted false, so markers it
 * animates stay on the map.
 */
package app.cluster;

import app.maps.MapMarker;

import app.places.ActionHolderC;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import java.util.HashMap;

import app.groups.JoinGroupAction;

public final class MarkerAnimator extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {

    /**
     * Read only when hasStarted is true, and it must be set before the animation ends in that
     * case.
     */
    public ActionHolderC actionHolder;
    public boolean hasStarted;
    public final NotificationChannelHelper renderer;
    public final MarkerWrapper marker;
    public final MapMarker mapMarker;
    public final LatLng fromPosition;
    public final LatLng toPosition;

    public MarkerAnimator(NotificationChannelHelper notificationChannelHelper, MarkerWrapper markerWrapper, LatLng fromPosition, LatLng toPosition) {
        this.renderer = notificationChannelHelper;
        this.marker = markerWrapper;
        this.mapMarker = markerWrapper.mapMarker;
        this.fromPosition = fromPosition;
        this.toPosition = toPosition;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // Clears the marker from both directions of the item-marker cache and from markerToCluster
        // before removing it from the map, so none of these keeps a removed marker.
        if (this.hasStarted) {
            NotificationChannelHelper notificationChannelHelper = this.renderer;
            JoinGroupAction joinGroupAction = notificationChannelHelper.markerCache;
            HashMap hashMap = (HashMap) joinGroupAction.valueToKey;
            MapMarker mapMarker = this.mapMarker;
            Object obj = hashMap.get(mapMarker);
            hashMap.remove(mapMarker);
            ((HashMap) joinGroupAction.keyToValue).remove(obj);
            notificationChannelHelper.markerToCluster.remove(mapMarker);
            this.actionHolder.removeMarker(mapMarker);
        }
        // Records the target as the wrapper's position whether or not the marker was removed.
        this.marker.position = this.toPosition;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animated fraction already has the interpolator applied. Latitude moves linearly with
        // it.
        float animatedFraction = valueAnimator.getAnimatedFraction();
        double toLatitude = this.toPosition.latitude;
        double fromLatitude = this.fromPosition.latitude;
        double fraction = animatedFraction;
        double latitude = ((toLatitude - fromLatitude) * fraction) + fromLatitude;
        double longitudeDelta = this.toPosition.longitude - this.fromPosition.longitude;
        // Take the shorter way across the antimeridian
        if (Math.abs(longitudeDelta) > 180.0d) {
            // Going from 170 to -170, the raw delta of -340 becomes 20, so halfway the longitude
            // is 180 rather than 0.
            longitudeDelta -= Math.signum(longitudeDelta) * 360.0d;
        }
        LatLng latLng = new LatLng(latitude, (longitudeDelta * fraction) + this.fromPosition.longitude);
        MapMarker mapMarker = this.mapMarker;
        mapMarker.getClass();
        try {
            mapMarker.delegate.zzw(latLng);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
}
