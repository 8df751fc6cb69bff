/*
 * Zero-argument callback that sends one fixed event to onEvent: DismissEvent for kind 0,
 * ContinueEvent for 1, SkipEvent for any other, always returning Unit.
 */
package app.zalmevex.dispatch

import net.zalmevex.android.onboarding.upsell.model.ContinueEvent
import net.zalmevex.android.onboarding.upsell.model.DismissEvent
import net.zalmevex.android.onboarding.upsell.model.SkipEvent

class OnEventAction(val onEvent: DispatchingFunction, val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        when (kind) {
            0 -> onEvent.invoke(DismissEvent)
            1 -> onEvent.invoke(ContinueEvent)
            else -> onEvent.invoke(SkipEvent)
        }
        return Unit
    }

}
