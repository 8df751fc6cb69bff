/*
 * A paywall event whose only payload is the selected Country value.
 */
package paywall

import app.paywall2.PaywallEvent
import country.chooser.Country

data class CountrySelected(val country: Country) : PaywallEvent()
