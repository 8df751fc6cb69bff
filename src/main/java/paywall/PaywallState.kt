/*
 * Immutable snapshot the paywall screen draws from. It is a kind of OtherRealMapPhoneState, so it
 * can sit in UiState.state, and it holds styled titles, close-button settings and both plan tiers.
 */
package paywall

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import app.maps.OtherRealMapPhoneState

data class PaywallState(
    val status: RequestStatus?,
    val showPaywall: Boolean,
    val closeColor: Color?,
    val isCloseClickable: Boolean,
    val subTitle: AnnotatedString,
    val title: AnnotatedString,
    val showSocialProof: Boolean,
    val selectedPlan: PlanType?,
    val base: Plan,
    val pro: Plan
) : OtherRealMapPhoneState()
