package result

/**
 * Result variant that carries why a call failed.
 */
data class Failure(val reason: ErrorReason) : Result()
