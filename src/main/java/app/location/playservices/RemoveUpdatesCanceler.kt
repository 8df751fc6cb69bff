package app.location.playservices

import app.dispatch.LocationCallback
import app.dispatch.LocationClient
import functions.Cancelable

/**
 * Cancelable that stops the updates registered with callback on client; every kind performs the
 * same removal.
 */
class RemoveUpdatesCanceler(val client: LocationClient, val callback: LocationCallback, val kind: Int): Cancelable {
    override fun cancel() {
        when (kind) {
            0 -> client.removeLocationUpdates(callback as LocationResultListener)
            else -> client.removeLocationUpdates(callback as LocationResultListener)
        }
    }
}
