package Lb

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/** kotlinx.coroutines' builders under their R8 name: z launches a job in a scope. */
object L_2 {
    @JvmStatic
    fun z(scope: CoroutineScope, context: CoroutineContext?, block: suspend CoroutineScope.() -> Unit, flags: Int): Job =
        scope.launch(context ?: EmptyCoroutineContext, block = block)
}
