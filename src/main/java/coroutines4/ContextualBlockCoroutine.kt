/*
 * Continuation that runs a block once under an explicit coroutine context. It passes the stored
 * completion and itself to the block. A resume at label 1 returns the block's result, and any
 * later resume throws.
 */
package coroutines4

import coroutinebase.Continuation2
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import results.throwOnFailure

class ContextualBlockCoroutine(
    parent: Continuation<Any?>,
    context: CoroutineContext,
    val block: Function2<Any?, Any?, Any?>,
    val completion: Continuation<Any?>
) : Continuation2(context, parent) {
    var label = 0

    override fun invokeSuspend(result: Any?): Any? {
        when (label) {
            0 -> {
                label = 1
                throwOnFailure(result)
                // Passing this lets a suspending block resume here later, landing in state 1.
                return block(completion, this)
            }
            1 -> {
                label = 2
                throwOnFailure(result)
                return result
            }
            else -> throw IllegalStateException("This coroutine had already completed")
        }
    }
}
