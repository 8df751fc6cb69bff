package app.paywall3

/**
 * Event carrying the entered phone number text; no checks happen here.
 */
data class EnterPhone(val phoneNumber: String) : PaywallEvent()
