/*
 * Returns a click callback that reports the option's productId as a SubscriptionSelected event.
 */
package app.paywall2

fun SubscribeAction(onEvent: (SubscriptionSelected) -> Unit, subscription: SubscriptionOption)
        : () -> Unit =
    { onEvent(SubscriptionSelected(subscription.productId)) }
