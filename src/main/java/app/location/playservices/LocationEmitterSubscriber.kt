/*
 * Builds the Single behind both one-shot location calls: kind 0 reads the cached last fix, and any
 * other kind requests fresh high-accuracy updates. A failed cached read goes to the emitter as an
 * error, and a successful one goes to LastLocationHandler.
 */
package app.location.playservices

import android.location.Location
import android.os.Looper
import app.dispatch.FusedClientFactory
import com.google.android.gms.location.LocationRequest
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

class LocationEmitterSubscriber(val provider: PlayServicesLocationProvider, val kind: Int): SingleOnSubscribe<Location> {
    override fun subscribe(emitter: SingleEmitter<Location>) {
        when (kind) {
            0 -> {
                val fusedClient = FusedClientFactory.getFusedLocationProviderClient(provider.application)
                fusedClient.lastLocation
                    .addOnFailureListener(EmitterErrorListener(emitter, 0))
                    .addOnSuccessListener(LastLocationHandler(fusedClient, emitter))
            }
            else -> {
                val fusedClient = FusedClientFactory.getFusedLocationProviderClient(provider.application)
                LocationRequest.create()
                    .apply {
                        priority = LocationRequest.PRIORITY_HIGH_ACCURACY
                    }
                    .let { locationRequest ->
                        LocationResultListener(emitter, 0).also { fusedClient.requestLocationUpdates(locationRequest, it, Looper.getMainLooper()) }
                    }
                    .let { emitter.setCancellable(RemoveUpdatesCanceler(fusedClient, it, 1)) }
            }
        }
    }
}
