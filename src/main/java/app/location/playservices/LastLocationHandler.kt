package app.location.playservices

import android.location.Location
import android.os.Looper
import app.logging.Logger2
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.tasks.OnSuccessListener
import formatting.LocationFormatter
import io.reactivex.SingleEmitter
import java.util.concurrent.TimeUnit

/**
 * The fused client's last location settles the emitter. When no last location is cached, a single
 * fresh fix is requested: one update at a one-second interval, delivered on the main looper.
 * (This is the role app.actions.CallbackDispatcher kind 1 plays for the same call.)
 */
class LastLocationHandler(
    val client: FusedLocationProviderClient,
    val emitter: SingleEmitter<Location>
) : OnSuccessListener<Location?> {
    override fun onSuccess(location: Location?) {
        if (location == null) {
            Logger2.tag("LocationProvider")
                .warn("PlayServicesLocationProvider lastLocation: Got null hence requesting")
            val interval = TimeUnit.SECONDS.toMillis(1L)
            val request = LocationRequest.create()
                .setNumUpdates(1)
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(interval)
                .setFastestInterval(interval)
            val listener = LocationResultListener(emitter, 1)
            client.requestLocationUpdates(request, listener, Looper.getMainLooper())
            // The request is removed when the emitter is cancelled, so a disposed subscriber
            // does not leave location updates running.
            emitter.setCancellable(RemoveUpdatesCanceler(client, listener, 0))
        } else {
            Logger2.tag("LocationProvider")
                .warn("lastLocation: Got " + LocationFormatter.format(location))
            emitter.onSuccess(location)
        }
    }
}
