/*
 * Forwards to kotlinx.coroutines' builders, which the callers reach by the object's name.
 */
package app.continuation

import java.util.concurrent.Executor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch

/** kotlinx.coroutines' builders under the name their callers use. */
object CoroutineBuilder {

    suspend fun <T> withContext(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
        kotlinx.coroutines.withContext(context, block)

    /**
     * A null context becomes EmptyCoroutineContext, so the coroutine's context then comes from
     * scope alone.
     */
    fun launch(scope: CoroutineScope, context: CoroutineContext?, block: suspend CoroutineScope.() -> Unit): Job =
        scope.launch(context ?: EmptyCoroutineContext, block = block)

    fun fromExecutor(executor: Executor): CoroutineDispatcher = executor.asCoroutineDispatcher()

    /**
     * Creates a Job with no parent.
     */
    fun newJob(): Job = Job()
}
