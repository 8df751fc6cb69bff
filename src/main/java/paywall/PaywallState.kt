package paywall

import androidx.compose.ui.graphics.Color as t_2
import androidx.compose.ui.text.AnnotatedString as f_2
import app.maps.OtherRealMapPhoneState

/**
 * Null status or selectedPlan is allowed; base and pro are always required.
 */
data class PaywallState(
    val status: RequestStatus?,
    val showPaywall: Boolean,
    val closeColor: t_2?,
    val isCloseClickable: Boolean,
    val subTitle: f_2,
    val title: f_2,
    val showSocialProof: Boolean,
    val selectedPlan: PlanType?,
    val base: Plan,
    val pro: Plan
) : OtherRealMapPhoneState()
