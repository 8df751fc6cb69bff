/*
 * Immutable state for drawing the paywall: status, close button colour and clickability, texts,
 * the selected plan and one PlanState each for base, pro and welcome.
 */
package app.paywall2

import auth.AuthIdProvider
import color.CloseColor
import text.AnnotatedText

data class PaywallViewState(
    val status: PaywallStatus?,
    val showPaywall: Boolean,
    val closeColor: CloseColor?,
    val isCloseClickable: Boolean,
    val subTitle: AnnotatedText,
    val title: AnnotatedText,
    val selectedPlan: PlanType,
    val base: PlanState,
    val pro: PlanState,
    val welcome: PlanState,
    val btnActionText: AnnotatedText,
) : AuthIdProvider() {
    /**
     * Replaces the data class default so the printed name is Paywall rather than PaywallViewState.
     */
    override fun toString(): String {
        return "Paywall(status=$status, showPaywall=$showPaywall, closeColor=$closeColor, isCloseClickable=$isCloseClickable, subTitle=$subTitle, title=$title, selectedPlan=$selectedPlan, base=$base, pro=$pro, welcome=$welcome, btnActionText=$btnActionText)"
    }
}
