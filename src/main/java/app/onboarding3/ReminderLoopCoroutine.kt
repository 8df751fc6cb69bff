/*
 * Each tick calls CameraFactory.updateLabel before incrementing, so a counter starting at -1 ends
 * at 2 after about three seconds. If the caller's scope is cancelled, delay stops the loop and no
 * further increments happen.
 */
package app.onboarding3

import android.content.Context
import androidx.compose.runtime.MutableIntState
import app.core2.CameraFactory
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.seconds

// Advances the shown step once per second, three times.
internal suspend fun reminderLoopCoroutine(
    appContext: Context,
    counterStateInit: MutableIntState,
) {
    val context = appContext
    val counterState = counterStateInit
    repeat(3) {
        delay(1.seconds)
        CameraFactory.updateLabel(context)
        counterState.intValue += 1
    }
}
