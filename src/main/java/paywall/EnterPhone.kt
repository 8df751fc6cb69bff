package paywall

/**
 * Paywall event with a phone number; no formatting or validation happens here.
 */
data class EnterPhone(val phoneNumber: String) : PaywallEvent()
