/*
 * A paywall event that carries the chosen Country; equality and hash code defer to that Country,
 * so events match whenever their countries compare equal.
 */
package app.paywall2

import country.chooser.Country

class CountrySelected(val country: Country) : PaywallEvent() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CountrySelected) return false
        if (country != other.country) return false
        return true
    }

    override fun hashCode(): Int {
        return country.hashCode()
    }

    override fun toString(): String {
        return "CountrySelected(country=$country)"
    }
}
