package net.zalmevex.android.onboarding.paywall.nonpayers

import androidx.compose.ui.text.AnnotatedString
import app.alerts.PriceText
import app.billing.BillingManager
import com.google.android.gms.maps.model.LatLng
import country.chooser.Country
import paywall.PlanType

/**
 * The screen: the phone step ([ApiCall]) or the plans ([PaywallViewState]), with the typed digits,
 * the chosen country and the map's first position.
 */
data class PaywallState(
    val screenState: Any,
    val enteredPhoneNumber: String,
    val selectedCountryState: Country,
    val initialLocation: LatLng?,
    val showAuthorizedText: Boolean
)

/** The phone step; [isValid] when the typed number is a valid one. */
data class ApiCall(val isValid: Boolean = false)

/**
 * The plans step: welcome (plan1), basic (plan2) and pro (plan3) plans, the chosen one and its
 * subtitle; [isLoading] while the config is read, [isError] without a config.
 */
data class PaywallViewState(
    val plan1State: PlanState = PlanState("", emptyList()),
    val plan3State: PlanState = PlanState("", emptyList()),
    val plan2State: PlanState = PlanState("", emptyList()),
    val offersStandardPlan: Boolean = true,
    val billingRepository: BillingManager? = null,
    val selectedPlan: PlanType = PlanType.Pro,
    val currentPlanDialog: AnnotatedString? = null,
    val isLoading: Boolean = false,
    val isError: Boolean = false
) {
    companion object {
        fun loading() = PaywallViewState(isLoading = true)

        fun error() = PaywallViewState(isError = true)
    }
}

/** A plan's products and the one the buy button takes. */
data class PlanState(
    val preselectedProductId: String,
    val subscriptionOptions: List<SubscriptionOption>
)

/** One product's texts: its price, the price after the discount, the line below, its label. */
data class SubscriptionOption(
    val productId: String,
    val originalPrice: PriceText,
    val priceAfterDiscount: PriceText?,
    val secondaryPriceValue: PriceText,
    val products: Any?,
    val title: PriceText,
    val savePercentage: Int?,
    val hasBestDeal: Boolean
)
