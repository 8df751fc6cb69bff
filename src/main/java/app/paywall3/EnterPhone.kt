/*
 * Defines a paywall event that carries the phone number as a plain string.
 */
package app.paywall3

import app.paywall2.PaywallEvent

data class EnterPhone(val phoneNumber: String) : PaywallEvent()
