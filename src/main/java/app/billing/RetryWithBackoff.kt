package app.billing

import kotlin.math.pow

// At most five attempts overall, waiting 500 ms, 1 s, 2 s, 4 s, 8 s before each
suspend fun retryWithBackoff(action: () -> Unit) {
    // Each call counts its own attempts and stops after the first success.
    for (attempt in 0 until 5) {
        val delayTime = (500.0 * (2.0.pow(attempt.toDouble()))).toLong()
        kotlinx.coroutines.delay(delayTime)
        try {
            action()
            return
        } catch (e: Exception) {
            if (attempt == 4) throw e
        }
    }
}
