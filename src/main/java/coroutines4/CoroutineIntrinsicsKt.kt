package coroutines4

import coroutinebase.BaseContinuation
import coroutinebase.Continuation2
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Creates a continuation that invokes this function with [receiver] when resumed.
 */
public fun Function2<Any?, Any?, Any?>.createCoroutine(
    receiver: Continuation<Any?>,
    completion: Continuation<Any?>
): Continuation<Unit> {
    // BaseContinuation instances build their own continuation.
    if (this is BaseContinuation) {
        return create(receiver, completion)
    }
    val context = completion.context
    // Identity check: only the shared empty context takes the context-free wrapper. Note that
    // completion becomes the parent, and receiver is the block's first argument.
    return if (context === EmptyCoroutineContext) {
        ResumableBlockCoroutine(this, completion, receiver)
    } else {
        ContextualBlockCoroutine(
            completion,
            context,
            this,
            receiver
        )
    }

}

/**
 * Returns the intercepted continuation when this is a [Continuation2], otherwise this continuation.
 */
public fun Continuation<Any?>.intercepted(): Continuation<Any?> {
    return (this as? Continuation2)?.intercepted() ?: this
}

/**
 * Invokes this function with [receiver] and a wrapper around [completion] chosen by its context.
 */
public fun Function2<Any?, Any?, Any?>.startCoroutineUninterceptedOrReturn(
    receiver: Any?,
    completion: Continuation<Any?>
): Any? {
    val context = completion.context
    val wrapperCoroutine : BaseContinuation = if (context === EmptyCoroutineContext) {
        CompletionWrapper(completion)

    } else {
        ContextualCompletionWrapper(context, completion)

    }
    // Returns either the block's result or whatever it returns on suspending. The result is not
    // intercepted.
    return invoke(receiver, wrapperCoroutine)

}
