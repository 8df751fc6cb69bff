/*
 * A paywall event that carries a chosen phone number; equality and hash code use that number
 * alone, so two events with the same number compare equal.
 */
package app.paywall2

class ContactSelected(val phoneNumber: String) : PaywallEvent() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ContactSelected) return false
        if (phoneNumber != other.phoneNumber) return false
        return true
    }

    override fun hashCode(): Int {
        return phoneNumber.hashCode()
    }

    override fun toString(): String {
        return "ContactSelected(phoneNumber=$phoneNumber)"
    }
}
