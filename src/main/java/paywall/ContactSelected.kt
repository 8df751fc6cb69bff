/*
 * A paywall event whose only payload is the selected contact's phone number string.
 */
package paywall

import app.paywall2.PaywallEvent

data class ContactSelected(val phoneNumber: String) : PaywallEvent()
