/*
 * Pairs the subscription options of one plan with the product id currently selected among them,
 * with value equality over both fields.
 */
package app.paywall2

class PlanState(val selectedSubscription: String, val subscriptions: List<SubscriptionOption>) {
    /**
     * Returns a new PlanState with a different selection that shares the same subscriptions list;
     * the original object is not changed.
     */
    fun withSelectedSubscription(selectedSubscription: String): PlanState {
        return PlanState(selectedSubscription, subscriptions)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlanState) return false
        if (selectedSubscription != other.selectedSubscription) return false
        if (subscriptions != other.subscriptions) return false
        return true
    }

    override fun hashCode(): Int {
        var result = selectedSubscription.hashCode()
        // Combined as 31 * selection hash + list hash; for example, hashes 2 and 5 give 67.
        result = 31 * result + subscriptions.hashCode()
        return result
    }

    override fun toString(): String {
        return "Plan(selectedSubscription=$selectedSubscription, subscriptions=$subscriptions)"
    }
}
