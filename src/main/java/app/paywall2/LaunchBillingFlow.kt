/*
 * A paywall action that asks for a billing flow for one product id; equality and hash code depend
 * only on that id.
 */
package app.paywall2

class LaunchBillingFlow(val productId: String) : PaywallAction() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LaunchBillingFlow) return false
        if (productId != other.productId) return false
        return true
    }

    override fun hashCode(): Int {
        return productId.hashCode()
    }

    override fun toString(): String {
        return "LaunchBillingFlow(productId=$productId)"
    }
}
