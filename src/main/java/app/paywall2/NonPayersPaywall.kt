package app.paywall2

import android.app.Application
import app.dispatch2.AppUtilities
import net.zalmevex.android.persistance.PreferencesNew

typealias NonPayersTwoOtherPlansPaywallViewModel = PaywallViewModel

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

val PreferencesNew.onboardingFlow: String
    get() = getOnboardingFlow()

/** The non-payers paywall's start is stored as its shown time. */
fun PreferencesNew.saveLastNonPayersPaywallStartedEvent(time: Long) = saveLastNonPayersPaywallShownEventEvent(time)

fun AppUtilities.Companion.formatPricePerPeriod(price: String, period: String, amountMicros: Long): String =
    formatPricePerUnit(price, period, amountMicros)

fun AppUtilities.Companion.parsePeriod(context: Application, period: String): Pair<Int, String>? =
    parsePeriodLabel(context, period)
