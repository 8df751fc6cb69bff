package app.paywall3

import app.paywall2.PaywallEvent
import country.chooser.Country
import navigation.FlowNavigator

/** The two-plans paywall's events without a value of their own (EventDispatchAction's kinds). */
object CloseClicked : PaywallEvent()

object ContinueClicked : PaywallEvent()

/** The welcome plans' "other plans" link: the pro plans are shown. */
object PaywallScreen : PaywallEvent()

object RestoreClicked : PaywallEvent()

object TermsClicked : PaywallEvent()

/** The fragment was created; [isExitDialog] is its "inapp" argument. */
data class ScreenOpened(val isExitDialog: Boolean) : PaywallEvent()

/** A country came back from the country picker (request 10003). */
data class MapRequest(val country: Country) : PaywallEvent()

/** A contact's phone came back from the contacts picker (request 10005). */
data class ContactPicked(val phone: String) : PaywallEvent()

/** The phone-entry page, before the plans (Paywall) replace it. */
data class TwoPlansEnterPhoneState(val isPhoneValid: Boolean = false) : FlowNavigator()

/** The flag or dial code of the phone page: the country picker opens. */
object CountryClicked : PaywallEvent()

/** Phone entry skipped: the plans open without a number. */
object SkipClicked : PaywallEvent()

/** "Find" with the typed number: the plans open for it. */
object FindClicked : PaywallEvent()

/** The contacts button of the phone page. */
object ContactsClicked : PaywallEvent()

/** Back from the basic or pro plans to the welcome plans. */
object BackToWelcomeClicked : PaywallEvent()
