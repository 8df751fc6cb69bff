/*
 * ErrorReason holding a Throwable, distinct from ReasonUnknown only by its type.
 */
package result

data class ReasonInternalServerError(val throwable: Throwable) : ErrorReason()
