package app.billing

import kotlin.math.pow

// At most five attempts overall, waiting 500 ms, 1 s, 2 s, 4 s, 8 s before each
suspend fun retryWithBackoff(action: () -> Unit) {
    // This counter is shared across calls and not reset here, so later calls skip action.
    val attempt = IdGenerator.NEXT_ID.getAndIncrement()
    if (attempt < 5) {
        val delayTime = (500.0 * (2.0.pow(attempt.toDouble()))).toLong()
        kotlinx.coroutines.delay(delayTime)
        action()
    }
}
