package app.onboarding2

import androidx.compose.ui.text.AnnotatedString
import app.ui.UiText
import com.google.android.gms.maps.model.LatLng
import country.chooser.Country

/**
 * The other-plans-without-links paywall's screen: the phone step ([EnterPhoneState]) or the plans
 * ([PaywallContent]), with the typed phone digits, the chosen country and the map's position.
 */
data class PaywallState(
    val state: Any,
    val phone: String,
    val country: Country,
    val location: LatLng?,
    val showAuthorizedText: Boolean
)

/** The phone step: [status] 1 before any edit, 2 after; [isCorrect] when the number is valid. */
data class EnterPhoneState(
    val status: Int,
    val isCorrect: Boolean,
    val canSkip: Boolean
)

/** The plans step: the chosen tier (null shows the pro plans), each tier's plans and the subtitle. */
data class PaywallContent(
    val tier: BillingProductTier?,
    val basicPlans: PlanGroup,
    val proPlans: PlanGroup,
    val subtitle: AnnotatedString
)

enum class BillingProductTier {
    Basic,
    Pro,
}

/** A tier's plans and the product id the buy button takes. */
data class PlanGroup(
    val preselected: String,
    val plans: List<PlanType>
) {
    fun select(productId: String): PlanGroup = copy(preselected = productId)
}

/** One plan's texts: above and below the selector, on it, its kind, the discount in percent. */
data class PlanType(
    val productId: String,
    val upTextUnderSelector: UiText,
    val underTextUnderSelector: UiText?,
    val textOnSelector: UiText,
    val type: UiText,
    val discount: Int?,
    val isPopular: Boolean
)
