/*
 * Serves GroupMapFragment's location stream in three roles picked by mode. Mode 1 stores each
 * location and hands it to the listener, mode 2 logs an error and shows an error dialog, and any
 * other mode recenters the map. apply wraps an Observable so that only its first item passes
 * through a mode 3 instance.
 */
package app.zalmevex.map;

import android.location.Location;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.model.LatLng;

import dialogs.ErrorDialogs;
import app.logging.Logger2;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public final class LocationConsumer implements Consumer, Function {
    public final int mode;
    public final GroupMapFragment fragment;

    public LocationConsumer(GroupMapFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void accept(Object obj) {
        switch (mode) {
            case 1:
                Location location = (Location) obj;
                GroupMapFragment groupMapFragment = this.fragment;
                groupMapFragment.location = location;
                GroupMapListener groupMapListener = (GroupMapListener) groupMapFragment.listenerRef.get();
                // listenerRef.get() may return null, and in that case only the stored location
                // changes.
                if (groupMapListener != null && groupMapFragment.location != null) {
                    groupMapListener.onLocation(location);
                    return;
                }
                return;
            case 2:
                Throwable th = (Throwable) obj;
                GroupMapFragment groupMapFragment2 = this.fragment;
                groupMapFragment2.getClass();
                Logger2.warn(th);
                groupMapFragment2.trackingState.getClass();
                FragmentActivity activity = groupMapFragment2.getActivity();
                // The dialog needs an activity, so while the fragment is detached the error is
                // only logged.
                if (activity != null) {
                    ErrorDialogs.show(activity, th);
                    return;
                }
                return;
            default:
                Location location2 = (Location) obj;
                GroupMapFragment groupMapFragment3 = this.fragment;
                // A null location is ignored. Otherwise the camera moves only when the map is
                // ready or a refresh is pending, through CameraZoomCallback mode 0 with the
                // location turned into a LatLng.
                if (location2 == null) {
                    groupMapFragment3.getClass();
                    return;
                } else if (groupMapFragment3.mapReady || groupMapFragment3.needsRefresh) {
                    groupMapFragment3.getMapAsync(new CameraZoomCallback(0, new LatLng(location2.getLatitude(), location2.getLongitude())));
                    return;
                } else {
                    return;
                }
        }
    }

    @Override
    public Object apply(Object obj) {
        Observable observable = (Observable) obj;
        GroupMapFragment groupMapFragment = this.fragment;
        groupMapFragment.getClass();
        // Only the first emission recenters the camera; concat with skip(1) passes the later
        // ones on without the first twice.
        return Observable.concat(observable.take(1L).doOnNext(new LocationConsumer(this.fragment, 3)), observable.skip(1L));
    }
}
