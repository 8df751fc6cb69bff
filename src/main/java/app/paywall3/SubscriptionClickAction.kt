/*
 * When invoked, sends a SubscriptionSelected event carrying the held subscription's product id
 * through onEvent.
 */
package app.paywall3

internal class SubscriptionClickAction(
    private val onEvent: (Any) -> Unit,
    private val subscription: Subscription,
    private val kind: Int,
) : () -> Unit {

    override fun invoke() {
        onEvent(SubscriptionSelected(subscription.productId))
    }
}
