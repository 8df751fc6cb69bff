/*
 * Suspend lambda that hands text to callback at once, then suspends for 800 ms before finishing.
 */
package app.scan

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class DelayedInvokeCoroutine(val callback: (String) -> Unit, val text: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        callback(text)
        delay(800L)
    }
}
