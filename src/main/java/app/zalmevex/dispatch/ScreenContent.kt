/*
 * Composable body that draws either the fact screen or the upsell screen, chosen by comparing the
 * screen name in p2 with the names of InAppUpsellOnboardingConfig.Screen.Fact and Upsell; any
 * other name throws IllegalStateException. Each callback is stored through the composer and
 * rebuilt only when composer.f(onEvent) is true or G() returns the same object as q0.k_2.a. The
 * fact screen's onNext sends DismissEvent; the upsell screen gets the BillingState with
 * ContinueEvent, SkipEvent and a selection callback.
 */
package app.zalmevex.dispatch

import app.paywall.PaywallUtils
import app.text.Strings
import app.ui.UiUtils
import net.zalmevex.android.onboarding.upsell.model.BillingState
import net.zalmevex.android.persistance.firebasedata.InAppUpsellOnboardingConfig
import q0.*
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer

/** Content of the upsell onboarding, switching between the fact and the upsell screen. */
class ScreenContent(val onEvent: DispatchingFunction, val state: BillingState) : Function4<Any?, Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        p1 as AnimatedContentScope
        val screen = p2 as String
        val composer = p3 as Composer
        (p4 as Number).toInt()
        val isFact = screen == InAppUpsellOnboardingConfig.Screen.Fact.name
        val empty = q0.k_2.a
        if (isFact) {
            composer.Q(361943541)
            composer.Q(361943882)
            val changed = composer.f(onEvent)
            var action = composer.G()
            if (changed || action === empty) {
                action = OnEventAction(onEvent, 0)
                composer.a0(action)
            }
            val onNext = action as () -> Unit
            composer.p(false)
            UiUtils.factScreen(onNext, composer, 0)
            composer.p(false)
        } else {
            if (screen != InAppUpsellOnboardingConfig.Screen.Upsell.name) {
                // Each Q call is matched by a p(false) on every path, including this one before
                // the throw.
                composer.Q(361955041)
                composer.p(false)
                throw IllegalStateException(Strings.concat("Unknown screen: ", screen))
            }
            composer.Q(361947002)
            composer.Q(361953697)
            val changed = composer.f(onEvent)
            var action = composer.G()
            if (changed || action === empty) {
                action = OnEventAction(onEvent, 1)
                composer.a0(action)
            }
            val onContinue = action as () -> Unit
            composer.p(false)
            composer.Q(361952105)
            val changed1 = composer.f(onEvent)
            var action1 = composer.G()
            if (changed1 || action1 === empty) {
                action1 = OnEventAction(onEvent, 2)
                composer.a0(action1)
            }
            val onSkip = action1 as () -> Unit
            composer.p(false)
            composer.Q(361949015)
            val changed2 = composer.f(onEvent)
            var action2 = composer.G()
            if (changed2 || action2 === empty) {
                // Unlike the two buttons, selection takes one argument, so it is a
                // DispatchingFunction of kind 0 rather than an OnEventAction.
                action2 = DispatchingFunction(onEvent, 0)
                composer.a0(action2)
            }
            val onSelect = action2 as (Any?) -> Unit
            composer.p(false)
            PaywallUtils.upsellScreen(state, onContinue, onSkip, onSelect, composer, 8)
            composer.p(false)
        }
        return Unit
    }

}
