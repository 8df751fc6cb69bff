/*
 * A PaywallEvent that carries only the productId to bill.
 */
package app.onboarding2

data class LaunchBillingFlow(val productId: String) : PaywallEvent()
