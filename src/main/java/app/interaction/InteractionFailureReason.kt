/*
 * A closed set of reasons an interaction fails: three singleton markers with no data, and three
 * classes that carry the throwable or the backend exception that caused it.
 */
package app.interaction

import net.zalmevex.backend.BackendErrorException

/** Why an interaction failed (AppUtils.mapToFailure). */
sealed class InteractionFailureReason {
    object ReasonUnknownMarker : InteractionFailureReason()
    object ForceLogoutMarker : InteractionFailureReason()
    object CancelledMarker : InteractionFailureReason()
    class ReasonInternalServerError(val throwable: Throwable) : InteractionFailureReason()
    /**
     * The message is kept alongside the exception and may be null.
     */
    class ReasonServerError(val exception: BackendErrorException, val message: String?) : InteractionFailureReason()
    class ReasonUnknown(val throwable: Throwable) : InteractionFailureReason()
}
