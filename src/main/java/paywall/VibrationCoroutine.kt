package paywall

import android.content.Context
import android.os.Build
import android.os.Vibrator
import android.os.VibratorManager
import androidx.compose.runtime.State
import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.delay

/**
 * Vibrates briefly every 1.6 seconds while the given lifecycle state stays RESUMED.
 */
class VibrationCoroutine(
    val context: Context,
    val lifecycleState: State<Lifecycle.State>
) {
    /**
     * Suspend function that performs repeated vibration
     * while lifecycle state remains RESUMED.
     */
    suspend fun run() {

        // Check initial lifecycle state
        if (lifecycleState.value != Lifecycle.State.RESUMED) {
            // If the coroutine starts while the lifecycle is not RESUMED, it never vibrates.
            return  // Exit immediately if lifecycle not resumed
        }

        // The state is checked only after each vibration. If the state changes during the 1600 ms
        // delay, one more 50 ms vibration still fires before the loop exits.
        while (true) {

            // Wait before vibration
            delay(800L * 2)

            // The vibrator is looked up on every pass. API 31 and later go through
            // VibratorManager.
            val vibrator =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

                    val manager =
                        context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE)
                                as VibratorManager

                    manager.defaultVibrator
                } else {

                    context.getSystemService(Context.VIBRATOR_SERVICE)
                            as Vibrator
                }

            // Trigger short vibration
            vibrator.vibrate(50)

            // Re-check lifecycle state before looping again
            if (lifecycleState.value != Lifecycle.State.RESUMED) {
                break  // Stop loop if lifecycle no longer resumed
            }
        }
    }
}
