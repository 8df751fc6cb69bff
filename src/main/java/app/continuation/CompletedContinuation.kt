/*
 * Immutable record of a continuation's result, with optional cancellation handlers, an
 * idempotent-resume token and the cancellation cause.
 */
package app.continuation

data class CompletedContinuation(
        @JvmField val result: Any?,
        @JvmField val cancelHandler: CancelHandler? = null,
        @JvmField val onCancellation: ((cause: Throwable) -> Unit)? = null,
        @JvmField val idempotentResume: Any? = null,
        @JvmField val cancelCause: Throwable? = null
)
