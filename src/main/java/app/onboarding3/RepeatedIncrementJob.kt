/*
 * Raises the shared counter five times, 100 ms apart, then calls onComplete, so a counter that
 * starts at -1 ends at 4.
 */
package app.onboarding3

import androidx.compose.runtime.MutableIntState
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay

class RepeatedIncrementJob(
    private val onComplete: () -> Unit,
    private val counter: MutableIntState
) {
    suspend fun run() {
        repeat(5) {
            delay(100.milliseconds)
            counter.intValue += 1
        }
        onComplete()
    }
}
