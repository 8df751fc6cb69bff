package polling

import java.util.Date
import livelocation.HttpsLiveLocationHandler
import net.zalmevex.android.model.UserModel
import trackers.PollingTracker

/**
 * The backend took a live-location request (kind 2): the member is waited for and the live
 * location service is started to receive their answer.
 */
class PollingLambda(
    val user: UserModel,
    val tracker: PollingTracker,
    val handler: HttpsLiveLocationHandler,
    val circleId: String,
    val requestTime: Date?,
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(response: Any?): Any? {
        val service = tracker.service as PollingService
        synchronized(service.pollingStates) {
            if (!service.pollingStates.containsKey(user.id)) {
                service.pollingStates[user.id] = PollingState(user, circleId, requestTime)
            }
        }
        handler.startLiveLocation("live location requested for " + user.id)
        return null
    }
}
