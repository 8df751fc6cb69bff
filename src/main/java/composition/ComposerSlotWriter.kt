package composition

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

/** Whether the composer may skip the group whose inputs did not change. */
fun Composer.getSkipping(): Boolean = skipping

/** Ends a replaceable group (the flag of R8's form is not used). */
@Suppress("DEPRECATION")
fun Composer.endReplaceableGroup(flag: Boolean) = endReplaceableGroup()

/** Runs [content] in [composer], as the compiler runs a composable with the composer it was handed. */
@Suppress("UNCHECKED_CAST")
fun emit(composer: Composer, content: @Composable () -> Unit) {
    (content as (Composer, Int) -> Unit)(composer, 1)
}

/** A state collected in a composition, read with getValue(). */
class CollectedState<T>(private val state: State<T>) {
    fun getValue(): T = state.value
}

/** The lowered screens' state collection and effects, run in the composer they pass. */
object ComposerSlotWriter {

    fun <T> collectState(flow: StateFlow<T>, composer: Composer): CollectedState<T> {
        var state: State<T>? = null
        emit(composer) { state = flow.collectAsState() }
        return CollectedState(state!!)
    }

    /** Starts [block] once for [key] while the composition stays; leaving it cancels the block. */
    fun launchEffect(key: Any?, block: suspend (CoroutineScope) -> Unit, composer: Composer) {
        emit(composer) { LaunchedEffect(key) { block(this) } }
    }
}
