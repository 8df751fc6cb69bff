/*
 * A paywall event whose only payload is the plan tier to select.
 */
package paywall

import app.paywall2.PaywallEvent

data class SelectPlan(val type: PlanType) : PaywallEvent()
