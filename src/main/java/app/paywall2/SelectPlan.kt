/*
 * A paywall event that selects a PlanType; events with equal types are equal and share a hash
 * code.
 */
package app.paywall2

import paywall.PlanType

class SelectPlan(val type: PlanType) : PaywallEvent() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SelectPlan) return false
        if (type != other.type) return false
        return true
    }

    override fun hashCode(): Int {
        return type.hashCode()
    }

    override fun toString(): String {
        return "SelectPlan(type=$type)"
    }
}
