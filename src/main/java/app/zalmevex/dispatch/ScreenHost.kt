/*
 * Composable bodies for OnboardingFragment picked by kind: kind 0 draws screenContent from the
 * current uiStateFlow value cast to BillingState with a kind-1 DispatchingFunction, and any other
 * kind wraps a kind-0 ScreenHost in ColorSetLocal.provide and also hands CollectEffects to
 * q0.d_2.g under the key "effect".
 */
package app.zalmevex.dispatch

import app.theme.ColorSetLocal
import net.zalmevex.android.onboarding.upsell.model.BillingState
import androidx.compose.runtime.Composer

class ScreenHost(val fragment: OnboardingFragment, val kind: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        when (kind) {
            0 -> {
                // Skip when nothing changed and the composer allows skipping
                if (((p2 as Number).toInt() and 0xb) == 2 && composer.x()) {
                    composer.L()
                } else {
                    fragment.screenContent(
                        q0.d_2.w(fragment.viewModel.uiStateFlow, composer).value as BillingState,
                        DispatchingFunction(fragment, 1),
                        composer,
                        520
                    )
                }
            }
            else -> {
                // With 0xb = 1011 in binary, p2 = 2 or 6 gives 2 and may skip, while p2 = 3 gives
                // 3 and always draws.
                if (((p2 as Number).toInt() and 0xb) == 2 && composer.x()) {
                    composer.L()
                } else {
                    ColorSetLocal.provide(y0.b_2.c(-1343579872, ScreenHost(fragment, 0), composer), composer, 48)
                    q0.d_2.g("effect", CollectEffects(fragment, null), composer)
                }
            }
        }
        return Unit
    }

}
