package controls

import app.events.ui.ReauthCallback
import io.reactivex.functions.Consumer
import net.zalmevex.android.model.UserModel
import net.zalmevex.android.ui.widget.TrackingModeSwitch

/**
 * Keeps a tracking-mode switch on the user's mode: a mode posted to the shared slot is shown (as
 * an RxJava Consumer), and once the tracking-mode dialog has saved a mode, the user's mode in the
 * active circle is shown (as the dialog's ReauthCallback).
 */
class TrackingModeObserver(private val trackingModeSwitch: TrackingModeSwitch) : Consumer<Any?>, ReauthCallback {

    override fun accept(value: Any?) {
        show(value as UserModel.TrackingMode)
    }

    override fun execute() {
        trackingModeSwitch.dataStore.getTrackingModeForUserInActiveGroup()?.let { show(it) }
    }

    // highlightButton toggles, so the shown mode's button is cleared before the new one is shown.
    private fun show(mode: UserModel.TrackingMode) {
        val current = trackingModeSwitch.currentMode
        if (current == mode) return
        if (current != null) trackingModeSwitch.highlightButton(current)
        trackingModeSwitch.showMode(mode)
    }
}
