/*
 * Unregisters a location callback from the fused client when the Rx stream is disposed. The
 * callback must be a LocationResultListener, and both kinds do the same.
 */
package app.location.playservices

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import io.reactivex.functions.Cancellable

class RemoveUpdatesCanceler(val client: FusedLocationProviderClient, val callback: LocationCallback, val kind: Int): Cancellable {
    override fun cancel() {
        when (kind) {
            0 -> client.removeLocationUpdates(callback as LocationResultListener)
            else -> client.removeLocationUpdates(callback as LocationResultListener)
        }
    }
}
