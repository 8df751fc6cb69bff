/*
 * Defines a paywall event that carries a PlanType, the same type as Paywall.selectedPlan.
 */
package app.paywall3

import app.paywall2.PaywallEvent
import paywall.PlanType

data class SelectPlan(val type: PlanType) : PaywallEvent()
