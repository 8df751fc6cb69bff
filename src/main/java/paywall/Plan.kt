/*
 * Groups one tier's subscription options with the string marking which one is chosen.
 */
package paywall

data class Plan(
    val selectedSubscription: String,
    val subscriptions: List<Subscription>
)
