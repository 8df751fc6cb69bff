/*
 * Vibrates for 50 ms every 1.6 seconds while lifecycleState reads RESUMED. It checks the state
 * before the first wait and after each vibration, and returns once the state reads anything else.
 */
package app.onboarding2

import android.content.Context
import android.os.Build
import android.os.Vibrator
import android.os.VibratorManager
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.delay

/**
 * While the lifecycle stays resumed, waits 1.6 seconds and then vibrates for 50 ms, over and over.
 */
suspend fun vibrateOnResume(context: Context, lifecycleState: MutableState<Lifecycle.State>) {
    if (lifecycleState.value != Lifecycle.State.RESUMED) {
        return
    }
    // 2 × 800 = 1600 ms; cancelling the coroutine during delay also ends the loop.
    delay(2L * 800)
    while (true) {
        // The vibrator is looked up again on every pass; API 31 and above go through
        // VibratorManager.
        val vibratorManager =
            if (Build.VERSION.SDK_INT >= 31) {
                (context.getSystemService("vibrator_manager") as VibratorManager).defaultVibrator
            } else {
                context.getSystemService("vibrator") as Vibrator
            }
        vibratorManager.vibrate(50L)
        // The state is checked after vibrating, so a state change during the wait still lets one
        // more vibration run.
        if (lifecycleState.value != Lifecycle.State.RESUMED) {
            return
        }
        delay(2L * 800)
    }
}
