package app.paywall2

import android.content.Context
import android.os.Build
import android.os.Vibrator
import android.os.VibratorManager
import androidx.compose.runtime.State
import androidx.lifecycle.Lifecycle

suspend fun vibrateCoroutine(
        context: Context,
        state: State<Lifecycle.State>,
) {
    // Only continue if the lifecycle state is RESUMED
    if (state.value != Lifecycle.State.RESUMED) return

    // First pulse comes 1600 ms after start; returns without vibrating unless RESUMED at entry.
    kotlinx.coroutines.delay(800L * 2)

    // Continue vibration loop
    while (true) {
        // Get vibrator service
        val vibrator =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // VibratorManager exists only from API 31 (S); older releases use
                    // VIBRATOR_SERVICE.
                    val vibratorManager =
                            context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as
                                    VibratorManager
                    vibratorManager.defaultVibrator
                } else {
                    @Suppress("DEPRECATION")
                    context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                }

        // Perform vibration
        vibrator.vibrate(50)

        // Check if the lifecycle state is still RESUMED before continuing
        if (state.value != Lifecycle.State.RESUMED) return

        // State is checked only after each 50 ms pulse, so one pulse can fire after leaving
        // RESUMED mid-delay.
        kotlinx.coroutines.delay(800L * 2)
    }
}
