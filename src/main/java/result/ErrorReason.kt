package result

/**
 * Why a call failed; a [Failure] carries one and a [net.zalmevex.ReasonException] wraps one.
 */
sealed class ErrorReason

/** The call was cancelled: nothing is shown to the user. */
object Cancelled : ErrorReason()

/** The server ended the session: the user is logged out. */
object ForceLogoutError : ErrorReason()

/** No error to show. */
object NoError : ErrorReason()
