/*
 * Adapts the fused provider's callback to an Rx emitter held untyped in reference and cast per
 * kind. Kinds 0 and 1 expect a SingleEmitter and resolve it from the batch's last location, and
 * any other kind expects an ObservableEmitter that receives the whole batch. Passing an emitter of
 * the wrong type for the kind throws ClassCastException at the first result, not at construction.
 */
package app.location.playservices

import android.location.Location
import app.logging.Logger2
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import formatting.LocationFormatter
import io.reactivex.ObservableEmitter
import io.reactivex.SingleEmitter

/** Location callback that, depending on [kind], delivers the current location, the last location or continuous updates. */
class LocationResultListener(val reference: Any, val kind: Int): LocationCallback() {

    override fun onLocationResult(locationResult: LocationResult) {
        when (kind) {
            0 -> {
                // lastLocation is the newest fix in the batch and can be null.
                val location = locationResult.lastLocation
                @Suppress("UNCHECKED_CAST")
                val emitter = reference as SingleEmitter<Location>
                if (location != null) {
                    Logger2.tag("LocationProvider").debug("PlayServicesLocationProvider currentLocation: Got " + LocationFormatter.format(location))
                    emitter.onSuccess(location)
                } else {
                    Logger2.tag("LocationProvider").info("PlayServicesLocationProvider currentLocation: Got null")
                    // A null fix fails the Single at once instead of waiting for a later callback.
                    emitter.onError(RuntimeException(" PlayServicesLocationProvider Location is null"))
                }
            }
            // Behaves as kind 0 except for its log text, and it logs nothing when the fix is null.
            1 -> {
                val location: Location? = locationResult.lastLocation
                @Suppress("UNCHECKED_CAST")
                val emitter = reference as SingleEmitter<Location>
                if (location != null) {
                    Logger2.tag("LocationProvider").debug("PlayServicesLocationProvider lastLocation: Got requested " + LocationFormatter.format(location))
                    emitter.onSuccess(location)
                } else {
                    emitter.onError(RuntimeException("PlayServicesLocationProvider lastLocation: Requested location is still null"))
                }
            }
            else -> {
                // Each non-null fix is emitted in batch order: a batch of three with one null
                // gives two onNext calls and one log line.
                val locations: List<Location?> = locationResult.locations
                for (location in locations) {
                    if (location != null) {
                        Logger2.tag("LocationProvider").debug("PlayServicesLocationProvider getLocationUpdates: Got requested " + LocationFormatter.format(location))
                        @Suppress("UNCHECKED_CAST")
                        (reference as ObservableEmitter<Location>).onNext(location)
                    } else {
                        // Null entries are skipped, so the Observable never sees them and is not
                        // ended.
                        Logger2.tag("LocationProvider").debug("PlayServicesLocationProvider getLocationUpdates: Got null location")
                    }
                }
            }
        }
    }
}
