package q4

import app.messaging.FcmManager
import kotlinx.coroutines.CoroutineScope

/**
 * The job that a changed identity starts (userIdChanged, manager, identity, deviceIdChanged, _):
 * the changed ids are written to the manager's id map (fixedIds) under "user_id" and "device_id".
 */
class d_2(
    private val userIdChanged: Boolean,
    private val manager: FcmManager,
    private val identity: a_2,
    private val deviceIdChanged: Boolean,
    private val completion: Any?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        @Suppress("UNCHECKED_CAST")
        val ids = manager.fixedIds as MutableMap<String, String?>
        synchronized(manager.stateLock) {
            if (userIdChanged) ids["user_id"] = identity.a
            if (deviceIdChanged) ids["device_id"] = identity.b
        }
    }
}
