package app.profile

import result.ErrorReason

/**
 * Carries the reason a send failed as an event.
 */
data class SendFailed(val reason: ErrorReason) : ProfileEvent()
{
    /** The reason under the name the effect's collector reads. */
    val error: ErrorReason get() = reason
}
