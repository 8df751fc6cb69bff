/*
 * Runs one of five deferred actions when call() fires, chosen by the actionType given at
 * construction. The untyped action object is cast to the receiver that case expects. A type paired
 * with the wrong object fails with ClassCastException, but only when call() runs.
 */
package app.places2

import analytics2.Event
import app.deleteaccount.DeleteAccountEvent
import app.deleteaccount.DeleteAccountViewModel
import entry.EntryPoint
import app.logging.Logger2
import navigation.FlowNavigator
import app.strings.StringResources
import app.util2.AppUtils
import callbacks2.Action
import invite.JoinViewModel
import net.zalmevex.android.core.activities.MainActivity
import net.zalmevex.android.ui.widget.TrackingModeSwitch

class ActionTask(private val action: Any, private val actionType: Int) : Action {
    override fun call() {
        when (this.actionType) {
            0 -> {
                val activity = (this.action as PlacesFragment).activity
                Logger2.log("[FO] startFromPlaces")
                FlowNavigator.startPaywall(activity, EntryPoint.LIMIT_PLACES)
            }
            1 -> {
                StringResources.count = 0
                val viewModel = this.action as DeleteAccountViewModel
                val stateFlow = viewModel.stateFlow
                // Retries until the state is swapped atomically with its first flag cleared.
                do {
                    val state = stateFlow.value
                } while (!stateFlow.h(state, state.copy(false)))
                // Analytics and the channel post come only after the loop exits, so they always
                // follow the state update.
                viewModel.analytics.track(Event("account_deleted", null))
                viewModel.eventChannel.j(DeleteAccountEvent)
            }
            2 -> {
                (this.action as MainActivity).onActionComplete()
            }
            3 -> {
                // Types above 3, and any negative type, fall through to the join branch after this
                // one.
                AppUtils.fadeOut((this.action as net.zalmevex.android.ui.widget.TrackingModeSwitch).progressBar, 4)
            }
            else -> {
                (this.action as JoinViewModel).joinCircle()
            }
        }
    }
}
