/*
 * Pairs a list of Subscription options with a selectedSubscription string.
 */
package app.paywall3

data class Plan(
    val selectedSubscription: String,
    val subscriptions: List<Subscription>
)
