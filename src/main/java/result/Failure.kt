/*
 * Result variant carrying an ErrorReason instead of a payload.
 */
package result

data class Failure<out T>(@JvmField val reason: ErrorReason) : Result<T>()
