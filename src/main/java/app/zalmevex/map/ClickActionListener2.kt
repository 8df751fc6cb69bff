package app.zalmevex.map

import analytics.AnalyticsService
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.SwitchCompat
import bindings.GdprSettingsBinding
import dialogs.GroupCodeDialog
import extensions.setVisible
import groups.GroupCodeHandler
import locations.lastLocationOf
import markers.MarkerInfo
import net.zalmevex.android.activities.GdprSettingsActivity
import net.zalmevex.android.activities.GroupActivity
import net.zalmevex.android.interactors.LiveTrackingInteractor
import net.zalmevex.android.model.UserModel
import net.zalmevex.android.persistance.PreferencesNew
import polling.TrackingLambda
import rxadapters.ConsumerAdapter
import trackingerrors.TrackingErrorLambda

/**
 * Each kind selects one click action, and the four captured slots are cast differently in each
 * branch.
 */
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
            0 -> {
                val fragment = capturedFirst as LocationTrackingFragment
                val user = capturedSecond as UserModel
                val holder = capturedThird as s9.b_2<*>
                val progressBarDelegate = capturedFourth

                // Only start tracking a user that is not already being requested
                if (fragment.pendingRequests.add(user.id)) {
                    val marker = fragment.activeCallbacks[user.id] as MarkerInfo?
                    val position = marker?.position
                    if (position != null) {
                        // The camera moves to the user's marker at zoom 14 whenever a marker
                        // position is known, including for the current user.
                        fragment.enqueue(MoveCameraFunction(position, 14.0f))
                    }

                    // The current user gets only the camera move, and tracking starts only for
                    // other users.
                    if (user.id != fragment.store.currentUserNonNull.id) {
                        (progressBarDelegate as Lazy<View>).value.setVisible(true)
                        // This throws if no group is active.
                        val activeGroupId = fragment.store.activeGroupId!!
                        val interactor = holder.b.getSystemService("system-service-live-tracking-interactor") as LiveTrackingInteractor
                        val lastLocation = fragment.store.lastLocationOf(activeGroupId, user)
                        // Tracking starts from the time of the last stored location, or from null
                        // when none exists.
                        val since = lastLocation?.measuredOrDate
                        val single = interactor.startTracking(user, activeGroupId, since)
                        val observer = Za.e_2(
                            ConsumerAdapter(TrackingLambda(fragment, user, marker, progressBarDelegate, 4), 21),
                            ConsumerAdapter(TrackingErrorLambda(fragment, user, progressBarDelegate, 6), 22)
                        )
                        single.e(observer)
                        // The observer is added to fragment.disposables together with the
                        // fragment's other subscriptions.
                        ba.d_2.t(fragment.disposables, observer)
                    }
                }
            }
            1 -> {
                val activity = capturedFirst as GdprSettingsActivity
                // The switch is read at click time, and the preference and the analytics tracker
                // both get that same value before the activity finishes.
                val checked = ((capturedSecond as GdprSettingsBinding).serviceImprovementSwitch as SwitchCompat).isChecked
                (capturedThird as PreferencesNew).setServiceImprovementAccepted(checked)
                (capturedFourth as AnalyticsService).tracker.setEnabled(checked)
                activity.finish()
            }
            else -> {
                val dialog = capturedFirst as GroupCodeDialog
                (capturedSecond as l.w_2).dismiss()
                val handler = dialog.codeHandler as GroupCodeHandler
                val code = (capturedFourth as EditText).text.toString()
                handler.joinWithCode(capturedThird as GroupActivity, code, true)
            }
        }
    }
}
