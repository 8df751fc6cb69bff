package livesource

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import livelocation.HttpsLiveLocationHandler
import livelocation.LocationRequester
import trackers.PollingTracker

/**
 * The map page's live-location subscription (kind 11): a requester over the live location handler
 * whose answers go to the page's location callback.
 */
class LiveLocationSource(
    val kind: Int,
    val handler: HttpsLiveLocationHandler,
    val callback: Any?,
) : SingleOnSubscribe<LocationRequester> {
    override fun subscribe(emitter: SingleEmitter<LocationRequester>) {
        emitter.onSuccess(LocationRequester(handler, PollingTracker(callback)))
    }
}
