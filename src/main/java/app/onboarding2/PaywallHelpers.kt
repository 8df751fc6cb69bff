package app.onboarding2

import android.app.Application
import android.content.Context
import app.dispatch2.AppUtilities
import country.chooser.Country
import countrylist.CountryUtils
import net.zalmevex.android.persistance.PreferencesNew

/** The countries of the phone step's chooser, with their dial codes. */
fun getCountries(context: Context): List<Country> = CountryUtils.prepareCountries(context, true)

/** The onboarding flow the analytics events report as ob_type. */
fun getOnboardingType(preferences: PreferencesNew): String = preferences.getOnboardingFlow()

val PreferencesNew.onboardingFlow: String
    get() = getOnboardingFlow()

/** A billing period ("P1M") as its count and unit label, see AppUtilities.parsePeriodLabel. */
fun Application.parsePeriodLabel(period: String): Pair<Int, String>? = AppUtilities.parsePeriodLabel(this, period)
