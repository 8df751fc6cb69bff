/*
 * Wraps the platform LocationManager's GPS provider in RxJava types: a one-shot read of the last
 * cached fix, and a stream of live fixes. The stream registers its listener on subscribe and
 * removes it when the subscription ends, whether by dispose or by either take limit.
 */
package net.zalmevex.android.providers.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.location.LocationRequest;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Cancellable;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** The device's fixes, from Android's LocationManager (GPS). */
@SuppressLint("MissingPermission")
public final class LocationUpdatesProvider {
    private final LocationManager locationManager;

    public LocationUpdatesProvider(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Emits the cached GPS fix, or completes empty when there is none, since Maybe.fromCallable
     * turns a null result into an empty Maybe.
     */
    public Maybe<Location> lastLocation() {
        return Maybe.fromCallable(new Callable<Location>() {
            @Override public Location call() {
                return locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
        });
    }

    /** Fixes at the request's interval, until its number of updates or its duration is reached. */
    public Observable<Location> locationUpdates(final LocationRequest request) {
        // Only the request's interval, update count and duration are read. The two take operators
        // end the stream at whichever limit comes first: with maxCount 3 and maxTime 15 s, it ends
        // after 3 fixes or after 15000 ms.
        return Observable.create(new ObservableOnSubscribe<Location>() {
            @Override public void subscribe(final ObservableEmitter<Location> emitter) {
                final LocationListener listener = new LocationListener() {
                    @Override public void onLocationChanged(Location location) {
                        emitter.onNext(location);
                    }
                };
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getIntervalMillis(), 0f,
                        listener, Looper.getMainLooper());
                emitter.setCancellable(new Cancellable() {
                    @Override public void cancel() {
                        locationManager.removeUpdates(listener);
                    }
                });
            }
        }).take(request.getMaxUpdates()).take(request.getDurationMillis(), TimeUnit.MILLISECONDS);
    }
}
