/*
 * A paywall event naming the subscription product id the user picked; events with the same id are
 * equal and hash alike.
 */
package app.paywall2

class SubscriptionSelected(val productId: String) : PaywallEvent() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SubscriptionSelected) return false
        if (productId != other.productId) return false
        return true
    }

    override fun hashCode(): Int {
        return productId.hashCode()
    }

    override fun toString(): String {
        return "SubscriptionSelected(productId=$productId)"
    }
}
