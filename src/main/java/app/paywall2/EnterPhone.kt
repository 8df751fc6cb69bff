/*
 * A paywall event that carries a phone number as entered; two events are equal exactly when their
 * number strings match, and hash the same.
 */
package app.paywall2

class EnterPhone(val phoneNumber: String) : PaywallEvent() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EnterPhone) return false
        if (phoneNumber != other.phoneNumber) return false
        return true
    }

    override fun hashCode(): Int {
        return phoneNumber.hashCode()
    }

    override fun toString(): String {
        return "EnterPhone(phoneNumber=$phoneNumber)"
    }
}
