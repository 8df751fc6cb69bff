package net.zalmevex.android.onboarding.paywall.nonpayers

import android.app.Application
import androidx.lifecycle.AndroidViewModel

/**
 * The non-payers paywall's view model (app.paywall2.PaywallViewModel) under the name its fragment
 * uses, with the effects it sends.
 */
abstract class NonPayersTwoOtherPlansPaywallViewModel(application: Application) : AndroidViewModel(application) {

    interface Effect
}

typealias PaywallEventOutPut = NonPayersTwoOtherPlansPaywallViewModel.Effect

/** The phone step is over: the plans follow ([phoneNumber] is null when skipped). */
data class OpenFindNeedle(val phoneNumber: String?) : NonPayersTwoOtherPlansPaywallViewModel.Effect

/** The user asked to pick the number from the contacts. */
object InviteViewModel : NonPayersTwoOtherPlansPaywallViewModel.Effect

/** The user asked for the country chooser. */
object ChooseCountry : NonPayersTwoOtherPlansPaywallViewModel.Effect

object ClosePaywall : NonPayersTwoOtherPlansPaywallViewModel.Effect

/** The paywall closes; [hasActiveSubscription] tells whether the user has premium then. */
data class OpenDashboard(val hasActiveSubscription: Boolean) : NonPayersTwoOtherPlansPaywallViewModel.Effect {
    val purchased: Boolean
        get() = hasActiveSubscription
}
