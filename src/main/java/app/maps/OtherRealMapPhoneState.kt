package app.maps

/**
 * The page the other-plans paywall shows: phone entry (paywall.EnterPhoneState) or the plans
 * (paywall.PaywallState).
 */
abstract class OtherRealMapPhoneState
