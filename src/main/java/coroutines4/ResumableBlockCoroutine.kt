/*
 * Continuation with the same three-step lifecycle as the contextual variant, built on
 * ContinuationImpl with a possibly null parent and no explicit context.
 */
package coroutines4

import coroutinebase.ContinuationImpl
import kotlin.coroutines.Continuation
import results.throwOnFailure

class ResumableBlockCoroutine(
    val block: Function2<Any?, Any?, Any?>,
    parent: Continuation<Any?>?,
    val completion: Continuation<Any?>
) : ContinuationImpl(parent) {
    /**
     * 0 means the block has not started, 1 means awaiting its result, 2 means finished.
     */
    var label = 0

    override fun invokeSuspend(result: Any?): Any? {
        when (label) {
            0 -> {
                label = 1
                throwOnFailure(result)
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
