package paywall

/**
 * Paywall event identifying a subscription by its product id string only.
 */
data class SubscriptionSelected(val productId: String) : PaywallEvent()
