package runtime

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.RememberObserver
import androidx.compose.runtime.SnapshotMutationPolicy
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.structuralEqualityPolicy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.StateFlow
import kotlin.coroutines.CoroutineContext

/**
 * Runs [content] in [composer]: the lowered screens call Compose's own composables through it, as
 * the compiler would with the composer they were handed.
 */
@Suppress("UNCHECKED_CAST")
fun emit(composer: Composer, content: @Composable () -> Unit) {
    (content as (Composer, Int) -> Unit)(composer, 1)
}

/**
 * A lowered composable lambda (Compose's ComposableLambda) as the content type a composable takes:
 * `as` a function type with a receiver checks the arity by the first Function interface it finds (2).
 */
@Suppress("UNCHECKED_CAST")
fun <T> content(lambda: Any): T = lambda as T

/** The value a composable [content] gives, run in [composer] like [emit]. */
@Suppress("UNCHECKED_CAST")
fun <T> produce(composer: Composer, content: @Composable () -> T): T {
    var result: Any? = null
    emit(composer) { result = content() }
    return result as T
}

/** The empty slot marker a remembered value reads before its first store. */
object EmptyValue {
    val instance: Any? = Composer.Empty
}

object Marker {
    val equalityPolicy: SnapshotMutationPolicy<Any?> = structuralEqualityPolicy()
}

/** The remembered holder of a composition's coroutine scope, cancelled when the composition forgets it. */
class ScopeHolder(val scope: CoroutineScope) : RememberObserver {
    override fun onRemembered() {}
    override fun onForgotten() = scope.cancel()
    override fun onAbandoned() = scope.cancel()
}

/** Compose's runtime calls of the lowered screens. */
object Effects {

    /** Sets [value] on the current layout node when it is new or changed, as Updater.set does. */
    @Suppress("UNCHECKED_CAST")
    fun <T> updateNode(value: T, setter: Function2<*, *, *>, composer: Composer) {
        if (composer.inserting || composer.rememberedValue() != value) {
            composer.updateRememberedValue(value)
            composer.apply(value, setter as Function2<Any?, T, Unit>)
        }
    }

    fun <T> mutableStateOf(value: T, policy: SnapshotMutationPolicy<Any?>): MutableState<Any?> =
        androidx.compose.runtime.mutableStateOf(value, policy)

    fun <T> collectAsState(flow: StateFlow<T>, composer: Composer): State<T> = produce(composer) { flow.collectAsState() }

    fun launchedEffect(key: Any?, block: suspend CoroutineScope.() -> Unit, composer: Composer) =
        emit(composer) { LaunchedEffect(key, block) }

    /** A scope on the composition's coroutine context, with a job of its own under [context]. */
    @OptIn(InternalComposeApi::class)
    fun createCoroutineScope(context: CoroutineContext, composer: Composer): CoroutineScope {
        val applyContext = composer.applyCoroutineContext
        return CoroutineScope(applyContext + Job(applyContext[Job]) + context)
    }
}
