/*
 * A paywall event naming the chosen subscription by its product id.
 */
package paywall

import app.paywall2.PaywallEvent

data class SubscriptionSelected(val productId: String) : PaywallEvent()
