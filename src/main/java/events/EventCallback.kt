package events

import app.paywall3.CloseClicked
import app.paywall3.ContinueClicked
import app.paywall3.CountryClicked
import app.paywall3.RestoreClicked
import app.paywall3.SelectPlan
import paywall.PlanType

/**
 * A click of the two-plans paywall (app.ui2.UiComponents) as its event: 3 and 4 the flag and
 * dial code, 5 continue, 6 and 7 the pro and basic tabs, 8 the close button, 9 restore.
 */
class EventCallback(private val kind: Int, private val onEvent: (Any?) -> Unit) : () -> Unit {
    override fun invoke() {
        onEvent(
            when (kind) {
                3, 4 -> CountryClicked
                5 -> ContinueClicked
                6 -> SelectPlan(PlanType.Pro)
                7 -> SelectPlan(PlanType.Basic)
                8 -> CloseClicked
                else -> RestoreClicked
            }
        )
    }
}
