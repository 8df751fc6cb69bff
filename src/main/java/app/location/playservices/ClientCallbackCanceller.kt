/*
 * Acts as an RxJava Cancellable, so cancelling the stream that owns it detaches the location
 * callback from the fused client.
 */
package app.location.playservices

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import io.reactivex.functions.Cancellable

/** Removes a callback from its client when cancelled. */
class ClientCallbackCanceller(val client: FusedLocationProviderClient, val callback: LocationCallback, val kind: Int) : Cancellable {
    override fun cancel() {
        // Both kinds make the same removal call, so kind does not change what happens here.
        when (kind) {
            0 -> client.removeLocationUpdates(callback)
            else -> client.removeLocationUpdates(callback)
        }
    }
}
