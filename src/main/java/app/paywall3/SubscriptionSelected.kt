/*
 * Defines a paywall event that carries a productId string, matching Subscription.productId.
 */
package app.paywall3

import app.paywall2.PaywallEvent

data class SubscriptionSelected(val productId: String) : PaywallEvent()
