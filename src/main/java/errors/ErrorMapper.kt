package errors

import result.ErrorReason

/** Why a call failed, for its Failure (the image coroutines' name for mapToFailure). */
object ErrorMapper {
    fun toError(error: Throwable): ErrorReason = error.mapToFailure()
}
