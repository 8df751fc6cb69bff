package app.geocoding

import android.app.Application
import app.callables.GeocodingCallable
import app.location.LatLngSource
import app.scheduling.Scheduler
import app.single.RxSingle
import com.google.android.gms.maps.model.LatLng

class ReverseGeocoder(val application: Application, val ioScheduler: Scheduler) {

    fun reverseGeocode(coordinates: LatLng): LatLngSource {
        val reverse = RxSingle(GeocodingCallable(8, this, coordinates), 1)
        // The work is scheduled on ioScheduler before the single is wrapped into a LatLngSource.
        return reverse
            .subscribeOn(ioScheduler)
            .let(::LatLngSource)
    }
}
