/*
 * A paywall event that sets an obType string; equality and hash code follow that string alone.
 */
package app.paywall2

class SetObType(val obType: String) : PaywallEvent() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SetObType) return false
        if (obType != other.obType) return false
        return true
    }

    override fun hashCode(): Int {
        return obType.hashCode()
    }

    override fun toString(): String {
        return "SetObType(obType=$obType)"
    }
}
