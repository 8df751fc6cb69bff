package app.paywall2

/** What this paywall asks its fragment to do (LaunchBillingFlow, OpenDashboard of isPremium). */
abstract class PaywallAction : net.zalmevex.android.onboarding.paywall.nonpayers.NonPayersTwoOtherPlansPaywallViewModel.Effect

/** The buy button's product (the purchase flow starts). */
typealias ScreenEventEvent = LaunchBillingFlow

// The screen's clicks, as the view model names them

/** Skip the phone step. */
object TrackingFragment : PaywallEvent()

/** Submit the typed number. */
object ContinueClicked : PaywallEvent()

/** Pick the number from the contacts. */
object SessionManager : PaywallEvent()

/** Open the country chooser. */
object ScreenEventE : PaywallEvent()

/** Close the paywall. */
object ScreenEventC : PaywallEvent()

/** Buy the chosen plan's product. */
object ScreenEventA : PaywallEvent()

/** Show the welcome plan. */
object ScreenEventB : PaywallEvent()

/** Show the other (pro) plans. */
object ScreenEventD : PaywallEvent()
