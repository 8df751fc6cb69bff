package app.location.playservices

import tracking.TrackingClient

/** Removes a callback from its client when cancelled. */
class ClientCallbackCanceller(val client: TrackingClient, val callback: UpdatesCallback, val kind: Int) : Va.b_2 {
    override fun cancel() {
        when (kind) {
            // Both kinds remove the same callback, so kind does not change behaviour.
            0 -> client.remove(callback)
            else -> client.remove(callback)
        }
    }
}
