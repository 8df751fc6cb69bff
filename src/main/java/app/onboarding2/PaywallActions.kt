/*
 * Defines the two kinds of message on the other-plans-without-links paywall. The first kind is the
 * screen's actions, each an EnterPhoneAction object or a data class that carries the picked or
 * typed value. The second kind is the PaywallEvent effects that go back to the fragment.
 */
package app.onboarding2

import country.chooser.Country
import net.zalmevex.android.onboarding.paywall.other.without_links.OtherPlansWithoutLinksPaywallViewModel

// What the other-plans-without-links paywall's screen and fragment send to its view model

object SkipClicked : EnterPhoneAction()

data class PhoneNumberChanged(val phone: String) : EnterPhoneAction()

object PhoneSubmitted : EnterPhoneAction()

object ContactPickRequested : EnterPhoneAction()

object DismissClicked : EnterPhoneAction()

object PolicyClicked : EnterPhoneAction()

object TermsClicked : EnterPhoneAction()

object CloseClicked : EnterPhoneAction()

data class CountrySelected(val country: Country) : EnterPhoneAction()

/**
 * ContactSelectedEvent and ContactSelected name the same type, so a when branch can match either
 * name.
 */
typealias ContactSelectedEvent = ContactSelected

data class PlanSelected(val productId: String) : EnterPhoneAction()

object ContinueClicked : EnterPhoneAction()

data class TierSelected(val tier: BillingProductTier) : EnterPhoneAction()

object ProSubtitleRequested : EnterPhoneAction()

object OtherPlansClicked : EnterPhoneAction()

// What the view model asks its fragment to do (AddFromContact, OpenDashboard, LaunchBillingFlow too)

abstract class PaywallEvent : OtherPlansWithoutLinksPaywallViewModel.Effect

/**
 * Here Action means the PaywallEvent effect base, not an EnterPhoneAction.
 */
typealias Action = PaywallEvent

object DismissPaywall : PaywallEvent()

object PolicyScreen : PaywallEvent()

object TermsScreen : PaywallEvent()

typealias LaunchBillingFlowEvent = LaunchBillingFlow
