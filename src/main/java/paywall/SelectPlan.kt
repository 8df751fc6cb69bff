package paywall

/**
 * Paywall event naming a plan type; instances compare by value.
 */
data class SelectPlan(val type: PlanType) : PaywallEvent()
