/*
 * When reading the last known fix fails, logs the exception and still starts location updates, so
 * the Observable goes on to receive fixes rather than ending with an error.
 */
package app.location.playservices

import android.location.Location
import android.os.Looper
import app.logging.Logger2
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.tasks.OnFailureListener
import io.reactivex.ObservableEmitter

/** Starts when this task fails. */
class FallbackUpdatesRequester(val locationRequest: LocationRequest, val client: FusedLocationProviderClient, val callback: LocationResultListener, val emitter: ObservableEmitter<Location>): OnFailureListener {
    override fun onFailure(e: java.lang.Exception) {
        Logger2.tag("LocationProvider").error(e)
        Logger2.tag("LocationProvider").debug("PlayServicesLocationProvider getLocationUpdates: Starting to request with $locationRequest")
        // Updates come on the main looper's thread, to the same callback that feeds the emitter.
        client.requestLocationUpdates(locationRequest, callback, Looper.getMainLooper())
        val canceller = ClientCallbackCanceller(client, callback, 1)
        // setCancellable replaces any cancellable set earlier on this emitter, so this one runs
        // when the Observable is disposed.
        emitter.setCancellable(canceller)
    }
}
