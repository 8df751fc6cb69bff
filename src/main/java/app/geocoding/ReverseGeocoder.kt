/*
 * Turns a map coordinate into an Address through a deferred RxJava Single that runs on the given
 * I/O scheduler.
 */
package app.geocoding

import android.app.Application
import android.location.Address
import app.callables.GeocodingCallable
import com.google.android.gms.maps.model.LatLng
import io.reactivex.Scheduler
import io.reactivex.Single

class ReverseGeocoder(val application: Application, val ioScheduler: Scheduler) {

    fun reverseGeocode(coordinates: LatLng): Single<Address> {
        // Nothing runs until subscription, and a non-Address result fails the Single with
        // ClassCastException.
        val reverse = Single.fromCallable(GeocodingCallable(8, this, coordinates)).map { it as Address }
        // The work is scheduled on ioScheduler.
        return reverse
            .subscribeOn(ioScheduler)
    }
}
