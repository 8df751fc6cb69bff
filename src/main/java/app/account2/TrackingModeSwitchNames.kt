package app.account2

import android.view.View
import net.zalmevex.android.model.UserModel
import net.zalmevex.android.ui.widget.TrackingModeSwitch

// The tracking-mode switch's members under the names MultiCallback's failed-change role (kind 15) uses.

/** The mode the switch shows: the one whose change failed. */
internal val TrackingModeSwitch.previousState: UserModel.TrackingMode?
    get() = currentMode

/** Toggles the highlight of the given mode's button (clears the shown one). */
internal fun TrackingModeSwitch.applyState(mode: UserModel.TrackingMode?) = highlightButton(mode)

/** Shows the given mode as the selected one. */
internal fun TrackingModeSwitch.showTrackingMode(mode: UserModel.TrackingMode) = showMode(mode)

/** The spinner shown while a change is saved. */
internal val TrackingModeSwitch.progressView: View
    get() = progressBar
