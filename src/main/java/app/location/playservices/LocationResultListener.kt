package app.location.playservices

import android.location.Location
import app.dispatch.LocationCallback
import app.logging.Logger2
import com.google.android.gms.location.LocationResult
import emitters.SingleEmitter
import formatting.LocationFormatter
import observables.Emitter
import text.CollectionHashing
import java.util.concurrent.atomic.AtomicReference

/** Location callback that, depending on [kind], delivers the current location, the last location or continuous updates. */
class LocationResultListener(val reference: AtomicReference<*>, val kind: Int): LocationCallback() {

    /**
     * Kinds 0 and 1 settle a single emitter once per result: success when a location is present,
     * an error when it is null.
     */
    override fun onLocationResult(locationResult: LocationResult) {
        when (kind) {
            0 -> {
                val location = locationResult.d()
                val emitter = reference as SingleEmitter
                if (location != null) {
                    Logger2.tag("LocationProvider").debug(CollectionHashing.concat("PlayServicesLocationProvider currentLocation: Got ", LocationFormatter.format(location)))
                    emitter.onSuccess(location)
                } else {
                    Logger2.tag("LocationProvider").info("PlayServicesLocationProvider currentLocation: Got null")
                    emitter.onError(RuntimeException(" PlayServicesLocationProvider Location is null"))
                }
            }
            1 -> {
                val location: Location? = locationResult.d()
                val emitter = reference as SingleEmitter
                if (location != null) {
                    Logger2.tag("LocationProvider").debug(CollectionHashing.concat("PlayServicesLocationProvider lastLocation: Got requested ", LocationFormatter.format(location)))
                    emitter.onSuccess(location)
                } else {
                    emitter.onError(RuntimeException("PlayServicesLocationProvider lastLocation: Requested location is still null"))
                }
            }
            else -> {
                // Every location in the batch is pushed in order, and nulls are only logged. A
                // batch of three with one null produces two onNext calls and no error.
                val locations: List<Location?> = locationResult.a
                for (location in locations) {
                    if (location != null) {
                        Logger2.tag("LocationProvider").debug(CollectionHashing.concat("PlayServicesLocationProvider getLocationUpdates: Got requested ", LocationFormatter.format(location)))
                        (reference as Emitter).onNext(location)
                    } else {
                        Logger2.tag("LocationProvider").debug("PlayServicesLocationProvider getLocationUpdates: Got null location")
                    }
                }
            }
        }
    }
}
