/*
 * Runs one of two click actions, picked by kind, after casting four untyped captured values to the
 * types that action needs. Kind 1 saves the service-improvement switch state, sets the analytics
 * tracker to the same value and closes the settings activity. Any kind above 1 dismisses a dialog
 * and joins a group with the code typed into a text field.
 */
package app.zalmevex.map

import analytics.AnalyticsService
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.SwitchCompat
import bindings.GdprSettingsBinding
import dialogs.GroupCodeDialog
import groups.GroupCodeHandler
import locations.lastLocationOf
import net.zalmevex.android.activities.GdprSettingsActivity
import net.zalmevex.android.activities.GroupActivity
import net.zalmevex.android.interactors.LiveTrackingInteractor
import net.zalmevex.android.model.UserModel
import net.zalmevex.android.persistance.PreferencesNew

class ClickActionListener2(
    @JvmField val capturedFirst: Any?,
    @JvmField val capturedSecond: Any?,
    @JvmField val capturedThird: Any?,
    @JvmField val capturedFourth: Any?,
    @JvmField val kind: Int
) : View.OnClickListener {
    @Suppress("UNCHECKED_CAST")
    override fun onClick(view: View?) {
        when (kind) {
            0 -> throw UnsupportedOperationException("kind 0 is parked in ClickActionListener2Parked.kt")
            1 -> {
                val activity = capturedFirst as GdprSettingsActivity
                // The switch is read once, so the saved preference and the tracker always get the
                // same value.
                val checked = ((capturedSecond as GdprSettingsBinding).serviceImprovementSwitch as SwitchCompat).isChecked
                (capturedThird as PreferencesNew).setServiceImprovementAccepted(checked)
                (capturedFourth as AnalyticsService).tracker.setEnabled(checked)
                activity.finish()
            }
            else -> {
                val dialog = capturedFirst as GroupCodeDialog
                (capturedSecond as androidx.appcompat.app.AppCompatDialog).dismiss()
                val handler = dialog.codeHandler as GroupCodeHandler
                // The field text goes to the handler as typed, with no trimming or blank check.
                val code = (capturedFourth as EditText).text.toString()
                handler.joinWithCode(capturedThird as GroupActivity, code, true)
            }
        }
    }
}
