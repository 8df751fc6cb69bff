/*
 * Turns a numeric type into a no-argument click handler that sends one fixed event object to a
 * shared onEvent sink. Composables can then hold a single callable per button. The mapping is a
 * flat table over event types imported from several packages.
 */
package app.profile

import app.onboarding2.PlanType
import app.onboarding2.PrivacyClick
import app.onboarding2.ProfileGoBack
import app.onboarding2.ProfileSubmit
import app.onboarding2.RetryLoad
import app.onboarding2.SelectPlan
import app.onboarding2.TermsClick
import app.paywall2.ClickShopProduct
import app.paywall2.Dismiss
import app.paywall2.ProductTier
import app.paywall2.ScreenContinue
import app.paywall2.ScreenGoBack
import app.paywall2.ScreenPrivacyClick
import app.paywall2.ScreenTermsClick
import app.paywall3.CloseClick
import paywall.EventPaywallRetry
import paywall.PaywallContinue
import paywall.PaywallGoBack
import paywall.PaywallPlanType
import paywall.PaywallPrivacyClick
import paywall.PaywallRestore
import paywall.PaywallSelectPlan
import paywall.PaywallTermsClick
import paywall.ProfileSave

// Each kind forwards one fixed event to onEvent.
class EventSender(
    private val type: Int,
    private val onEvent: (Any) -> Unit
) : () -> Unit {
    override fun invoke() {
        // Several types share an event: 3 and 4 both send ProfileGoBack, 11 and 12 both send
        // PaywallGoBack, and 21 and 25 both send ScreenGoBack. Each call sends exactly one event.
        when (type) {
            0 -> onEvent(AppEventPing)
            1 -> onEvent(AppEventRefresh)
            2 -> onEvent(AppEventLogout)
            3 -> onEvent(ProfileGoBack)
            4 -> onEvent(ProfileGoBack)
            5 -> onEvent(ProfileSubmit)
            // Plan-selection events come in pairs, with the lower type carrying Pro and the next
            // Basic: 6 and 7, 14 and 15, 23 and 24.
            6 -> onEvent(SelectPlan(PlanType.Pro))
            7 -> onEvent(SelectPlan(PlanType.Basic))
            8 -> onEvent(TermsClick)
            9 -> onEvent(PrivacyClick)
            10 -> onEvent(RetryLoad)
            11 -> onEvent(PaywallGoBack)
            12 -> onEvent(PaywallGoBack)
            13 -> onEvent(ProfileSave)
            14 -> onEvent(PaywallSelectPlan(PaywallPlanType.Pro))
            15 -> onEvent(PaywallSelectPlan(PaywallPlanType.Basic))
            16 -> onEvent(PaywallTermsClick)
            17 -> onEvent(PaywallPrivacyClick)
            18 -> onEvent(PaywallRestore)
            19 -> onEvent(EventPaywallRetry)
            20 -> onEvent(PaywallContinue)
            21 -> onEvent(ScreenGoBack)
            22 -> onEvent(ScreenContinue)
            23 -> onEvent(ClickShopProduct(ProductTier.Pro))
            24 -> onEvent(ClickShopProduct(ProductTier.Basic))
            25 -> onEvent(ScreenGoBack)
            26 -> onEvent(ScreenTermsClick)
            27 -> onEvent(ScreenPrivacyClick)
            // Any type outside 0 to 28, negatives included, falls through to CloseClick, so an
            // unknown type still sends an event.
            28 -> onEvent(Dismiss)
            else -> onEvent(CloseClick)
        }
    }
}
