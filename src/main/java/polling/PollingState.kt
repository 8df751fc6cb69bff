package polling

import java.util.Date
import java.util.concurrent.atomic.AtomicLong
import net.zalmevex.android.model.UserModel

/** A member whose live location was asked for: in which circle, since when, and when last asked. */
class PollingState(val user: UserModel, val circleId: String, val requestTime: Date?) {
    val lastRequestTime = AtomicLong(System.currentTimeMillis())
}
