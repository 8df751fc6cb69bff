/*
 * Routes a view click to one of several actions chosen by kind, casting the stored target to the
 * type that kind expects. If the target does not match its kind, a ClassCastException is raised at
 * click time.
 */
package app.location2

import analytics2.Event
import android.view.View
import app.events.ui.EventTimelineAdapter
import app.zalmevex.map.GroupCallback
import app.logging.Logger2
import app.onboarding3.OnboardingSosFragment
import app.places.ActionHolderC
import callbacks2.Action
import entry.EntryPoint
import groups.JoinGroupAction
import androidx.appcompat.app.AppCompatDialog
import navigation.FlowNavigator
import net.zalmevex.android.onboarding.permission.PermissionOnboardingActivity
import net.zalmevex.android.ui.profile.GenderSwitchButton
import net.zalmevex.android.ui.widget.GroupDetailsHeaderView
import tracking.Screen

class ClickDispatcher(val target: Any, val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (this.kind) {
            // Kinds 0 and 1 both run the GroupCallback held by their target.
            0 -> ((this.target as ActionHolderC).callback as GroupCallback).call()
            1 -> ((this.target as JoinGroupAction).callback as GroupCallback).call()
            2 -> {
                val state = GenderSwitchButton.DEFAULT_STATE
                (this.target as GenderSwitchButton).toggle()
            }
            3 -> {
                val adapter: EventTimelineAdapter = this.target as EventTimelineAdapter
                Logger2.debug("[FO] startFromHistory")
                // Opens the paywall from the adapter's context, with the history-limit entry
                // point.
                FlowNavigator.startPaywall(adapter.context, EntryPoint.LIMIT_HISTORY)
            }
            4 -> throw UnsupportedOperationException("kind 4 is parked in ClickDispatcherParked.kt")
            5 -> {
                val state = GroupDetailsHeaderView.DEFAULT_STATE
                (this.target as Action).call()
            }
            6 -> {
                val dialog = this.target as AppCompatDialog
                dialog.dismiss()
            }

            else -> {
                // Every kind above 6 is treated as the continue button of the SOS onboarding
                // screen.
                val fragment: OnboardingSosFragment = this.target as OnboardingSosFragment
                // Outside PermissionOnboardingActivity the click does nothing.
                if (fragment.activity is PermissionOnboardingActivity) {
                    val obType = fragment.preferences.getOnboardingFlow()
                    val callback = mapOf(
                        "ob_type" to obType,
                        "answer" to "continue",
                        "screen_type" to "features"
                    )
                    // The click is tracked before the activity moves to the next onboarding step.
                    fragment.analytic.trackEvent(
                        Event(
                            "onboarding_screen_" + ++Screen.counter + "_clicked",
                            callback
                        )
                    )
                    ((fragment.activity) as PermissionOnboardingActivity).showNextOnboardingStep()
                }
            }
        }
    }
}
