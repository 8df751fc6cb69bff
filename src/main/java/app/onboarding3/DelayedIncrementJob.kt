/*
 * Waits half a second, then adds one to the Compose counter it was given.
 */
package app.onboarding3

import androidx.compose.runtime.MutableIntState
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay

class DelayedIncrementJob(private val counter: MutableIntState) {
    suspend fun run() {
        delay(500.milliseconds)
        counter.intValue += 1
    }
}
