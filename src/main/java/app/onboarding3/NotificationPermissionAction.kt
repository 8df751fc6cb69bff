/*
 * Serves as the handler for a continue step. It continues at once when the permission state is
 * already true or the OS is older than Android 13, where there is no runtime notification
 * permission. Otherwise it logs an analytics event and asks for POST_NOTIFICATIONS through the
 * launcher, whose own callback handles the answer.
 */
package app.onboarding3

import android.Manifest
import android.annotation.SuppressLint
import android.os.Build
import analytics2.Event
import app.location.playservices.ActionDispatcher
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState

internal class NotificationPermissionAction(
    private val onContinue: ActionDispatcher,
    private val context: NotificationTimesFragment,
    private val launcher: ActivityResultLauncher<String>,
    private val hasPermissionState: MutableState<Boolean>,
) : () -> Unit {
    /**
     * The lint suppression covers POST_NOTIFICATIONS, which the version check only reaches on API
     * 33 and above.
     */
    @SuppressLint("InlinedApi")
    override fun invoke() {
        if (hasPermissionState.value || Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            onContinue.invoke()
        } else {
            context.analytic.trackEvent(Event("notification_popup_shown", null))
            launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }
}
