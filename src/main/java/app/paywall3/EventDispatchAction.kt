/*
 * Maps an integer kind to one fixed paywall event and sends it through onEvent when invoked. Any
 * kind outside 0–5 sends TermsClicked.
 */
package app.paywall3

import paywall.PlanType

internal class EventDispatchAction(
    private val kind: Int,
    private val onEvent: (Any) -> Unit,
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> onEvent(CloseClicked)
            1 -> onEvent(ContinueClicked)
            2 -> onEvent(SelectPlan(PlanType.Pro))
            3 -> onEvent(SelectPlan(PlanType.Basic))
            4 -> onEvent(PaywallScreen)
            5 -> onEvent(RestoreClicked)
            else -> onEvent(TermsClicked)
        }
    }
}
