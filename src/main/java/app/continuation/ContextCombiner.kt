/*
 * Folds a coroutine context element into an accumulated context with plus, usable as a fold
 * operation.
 */
package app.continuation

import kotlin.coroutines.CoroutineContext

object ContextCombiner : (CoroutineContext, CoroutineContext.Element) -> CoroutineContext {
    override fun invoke(acc: CoroutineContext, el: CoroutineContext.Element): CoroutineContext {
        return acc.plus(el)
    }
}
