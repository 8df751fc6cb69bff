/*
 * Maps the names the non-payers paywall code uses onto existing ones: a view-model alias, an
 * onboardingFlow property, and extensions that forward unchanged to PreferencesNew and
 * AppUtilities under other names.
 */
package app.paywall2

import android.app.Application
import app.dispatch2.AppUtilities
import net.zalmevex.android.persistance.PreferencesNew

typealias NonPayersTwoOtherPlansPaywallViewModel = PaywallViewModel

val PreferencesNew.onboardingFlow: String
    get() = getOnboardingFlow()

/** The non-payers paywall's start is stored as its shown time. */
fun PreferencesNew.saveLastNonPayersPaywallStartedEvent(time: Long) = saveLastNonPayersPaywallShownEventEvent(time)

/**
 * Passes all three arguments straight to formatPricePerUnit.
 */
fun AppUtilities.Companion.formatPricePerPeriod(price: String, period: String, amountMicros: Long): String =
    formatPricePerUnit(price, period, amountMicros)

fun AppUtilities.Companion.parsePeriod(context: Application, period: String): Pair<Int, String>? =
    parsePeriodLabel(context, period)
