package app.scan

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import q0.U_2

class FlagResetCoroutine(val flag: U_2) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // If cancelled during the 700 ms delay, the flag stays true.
        flag.value = true
        delay(700L)
        flag.value = false
    }
}
