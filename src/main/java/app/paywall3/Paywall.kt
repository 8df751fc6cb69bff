/*
 * Holds the data for one paywall screen: request status, visibility, close-button colour and
 * clickability, styled title, subtitle and button text, the chosen PlanType and three Plan groups.
 * Because it extends FlowNavigator, it can be stored in UiState.state.
 */
package app.paywall3

import navigation.FlowNavigator
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import paywall.PlanType
import paywall.RequestStatus as PaywallStatus

data class Paywall(
    val status: PaywallStatus?,
    val showPaywall: Boolean,
    val closeColor: Color?,
    val isCloseClickable: Boolean,
    val subTitle: AnnotatedString,
    val title: AnnotatedString,
    val selectedPlan: PlanType,
    val base: Plan,
    val pro: Plan,
    val welcome: Plan,
    val btnActionText: AnnotatedString
) : FlowNavigator()
