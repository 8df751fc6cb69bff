package result

/**
 * What a call gives back: a [Success] with its data or a [Failure] with the [ErrorReason].
 * `Result.Success(x)` and `Result.Failure(reason)` build the same two classes.
 */
sealed class Result<out T> {
    companion object {
        fun <T> Success(data: T): Result<T> = result.Success(data)

        fun <T> Failure(reason: ErrorReason): Result<T> = result.Failure(reason)
    }
}
