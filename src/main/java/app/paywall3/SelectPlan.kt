package app.paywall3

/**
 * Event that changes the chosen plan tier, not a specific subscription.
 */
data class SelectPlan(val type: PlanType) : PaywallEvent()
