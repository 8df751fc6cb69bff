/*
 * ErrorReason holding a Throwable, distinct from ReasonInternalServerError only by its type.
 */
package result

data class ReasonUnknown(val throwable: Throwable) : ErrorReason()
