package result

/**
 * Result variant with an untyped payload; callers must cast data.
 */
data class Success(val data: Any) : Result()
