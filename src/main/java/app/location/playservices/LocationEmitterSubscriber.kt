package app.location.playservices

import android.os.Looper
import app.actions.CallbackDispatcher
import app.dispatch.FusedClientFactory
import app.dispatch.JoinGroupAction
import com.google.android.gms.common.api.internal.A_2
import com.google.android.gms.location.LocationRequest
import emitters.SingleEmitter
import reactive.SessionRequestHandler

/**
 * Kind 0 runs a one-off read through the fused client and completes the emitter from its task. Any
 * other kind starts continuous updates.
 */
class LocationEmitterSubscriber(val provider: PlayServicesLocationProvider, val kind: Int): SessionRequestHandler {
    override fun subscribe(emitter: SingleEmitter) {
        when (kind) {
            0 -> {
                val fusedClient = FusedClientFactory.getFusedLocationProviderClient(provider.application)
                A_2.a()
                    .apply {
                        c = JoinGroupAction(fusedClient)
                        b = 2414
                    }
                    .c()
                    .let(fusedClient::doRead)
                    .addOnFailureListener(EmitterErrorListener(emitter, 0))
                    .addOnSuccessListener(SuccessDispatcher(CallbackDispatcher(1, fusedClient, emitter), 0))
            }
            else -> {
                // Results arrive on the main looper. The emitter's cancellable removes the
                // listener, so updates stop when the subscription is disposed.
                val fusedClient = FusedClientFactory.getFusedLocationProviderClient(provider.application)
                LocationRequest.d()
                    .apply {
                        k(100)
                    }
                    .let { locationRequest ->
                        LocationResultListener(emitter, 0).also { fusedClient.requestLocationUpdates(locationRequest, it, Looper.getMainLooper()) }
                    }
                    .let { emitter.setCancellable(RemoveUpdatesCanceler(fusedClient, it, 1)) }
            }
        }
    }
}
