package paywall

import app.paywall2.PaywallEvent

/** The other-plans screen's clicks that carry no value; the ones with a value have their own files. */
object SkipEvent : PaywallEvent()

object SubmitEvent : PaywallEvent()

object ChooseCountryClicked : PaywallEvent()

object ContactsClicked : PaywallEvent()

object PolicyClicked : PaywallEvent()

object TermsClicked : PaywallEvent()

object PaywallSkipped : PaywallEvent()

object ContinueClicked : PaywallEvent()

object ShowProSubtitle : PaywallEvent()

object OtherPlansClicked : PaywallEvent()
