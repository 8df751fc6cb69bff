package result

/**
 * Result variant with the call's payload.
 */
data class Success<out T>(@JvmField val data: T) : Result<T>()
