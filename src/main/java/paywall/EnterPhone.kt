/*
 * A paywall event whose only payload is the entered phone number string.
 */
package paywall

import app.paywall2.PaywallEvent

data class EnterPhone(val phoneNumber: String) : PaywallEvent()
