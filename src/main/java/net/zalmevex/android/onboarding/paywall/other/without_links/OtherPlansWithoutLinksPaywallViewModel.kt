package net.zalmevex.android.onboarding.paywall.other.without_links

import android.app.Application
import androidx.lifecycle.AndroidViewModel

/**
 * The other-plans-without-links paywall's view model (app.onboarding2.PaywallViewModel) under the
 * name its fragment's effect handling uses, with the effects it sends.
 */
abstract class OtherPlansWithoutLinksPaywallViewModel(application: Application) : AndroidViewModel(application) {

    interface Effect
}

typealias CloseScreen = app.onboarding2.DismissPaywall

typealias FinishOnboarding = app.onboarding2.OpenDashboard

typealias OpenPrivacyPolicy = app.onboarding2.PolicyScreen

typealias OpenUsageDataPolicy = app.onboarding2.TermsScreen

/** Asks the fragment for the country chooser. */
object SelectCountry : OtherPlansWithoutLinksPaywallViewModel.Effect
