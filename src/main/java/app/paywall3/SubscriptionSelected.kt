package app.paywall3

/**
 * Event that picks one subscription by its product id, not position.
 */
data class SubscriptionSelected(val productId: String) : PaywallEvent()
