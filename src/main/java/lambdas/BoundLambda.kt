package lambdas

import app.logging.Logger2
import net.zalmevex.android.model.UserModel
import polling.PollingService
import trackers.PollingTracker

/** A function bound to its objects, by kind: 18 a failed live-location request (the member is no longer waited for). */
class BoundLambda(val kind: Int, val target: Any?, val value: Any?) : (Any?) -> Any? {
    override fun invoke(argument: Any?): Any? {
        val tracker = target as PollingTracker
        val user = value as UserModel
        val service = tracker.service as PollingService
        synchronized(service.pollingStates) { service.pollingStates.remove(user.id) }
        if (argument is Throwable) {
            Logger2.warn(argument)
        }
        return null
    }
}
