package identity

import java.util.UUID

/**
 * A random id, made once for the manager's lifetime (one app run), that a user who registers
 * without a name is registered under.
 */
class UniqueIdManager {
    private val uniqueId = UUID.randomUUID().toString()

    fun getUniqueId(): String = uniqueId
}
