package app.scan

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import androidx.compose.runtime.MutableState

class FlagResetCoroutine(val flag: MutableState<Boolean>) : suspend (CoroutineScope) -> Unit {
    /** The form the QR step (app.zalmevex.map.DispatchingFunction) uses: the flag and the caller's continuation. */
    @Suppress("UNCHECKED_CAST")
    constructor(flag: MutableState<*>, completion: Any?) : this(flag as MutableState<Boolean>)

    override suspend fun invoke(scope: CoroutineScope) {
        // If cancelled during the 700 ms delay, the flag stays true.
        flag.value = true
        delay(700L)
        flag.value = false
    }
}
