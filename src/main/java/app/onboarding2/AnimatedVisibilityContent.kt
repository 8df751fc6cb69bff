/*
 * Supplies composable content for one of three branches chosen by variant, each driven by the
 * shared state and the onDismiss handler. Branch 0 hands both straight to
 * ComposeScreensKt.premiumContent. Branch 1 and the default branch cache an EventCallback around
 * onDismiss through the composer before drawing a button. Branch 1 draws n0.f0_2.d enabled by
 * state.isEnabled, and the default branch shows ComposeScreensKt.addButton only while
 * state.selection is null.
 */
package app.onboarding2

import actions.EventCallback
import app.zalmevex.dispatch.ComposeBlockLambda
import composables.ComposeScreensKt
import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import androidx.compose.runtime.Composer

/**
 * Paywall content lambdas: [variant] 0 shows the premium content, 1 an aligned button,
 * anything else the add button of a flow row while nothing is selected.
 */
class AnimatedVisibilityContent(
    val state: PaywallConfig,
    val onDismiss: Function1<Any?, Unit>,
    val variant: Int
) : Cb.n_2<Any, Composer, Int, Unit> {
    override fun invoke(scope: Any, composer: Composer, intValue: Int) {
        when (variant) {
            0 -> {
                ComposeScreensKt.premiumContent(
                    state,
                    onDismiss,
                    composer,
                    8
                )
            }

            1 -> {
                val modifier = androidx.compose.foundation.layout.b_2.h(c0.b_2.i(), 16f, 32f)
                val alignment = C0.b_2.a
                val alignedModifier = androidx.compose.foundation.layout.a_2.a.a(modifier, alignment)
                // The button's enabled flag is read from state.isEnabled again on each
                // recomposition.
                val enabled = state.isEnabled
                // remembered click callback, recreated when the handler changes
                composer.Q(-1269069054)
                // A new EventCallback is built and stored through composer.a0 only when
                // composer.f(onDismiss) is true or composer.G() returns the q0.k_2.a object;
                // otherwise the earlier instance is reused.
                val changed = composer.f(onDismiss)
                var remembered = composer.G()
                if (changed || remembered === q0.k_2.a) {
                    remembered = EventCallback(26, onDismiss)
                    composer.a0(remembered)
                }
                @Suppress("UNCHECKED_CAST")
                val dismiss = remembered as Function0<Unit>
                // Each composer.Q call in this class is matched by composer.p(false) once the
                // callback is resolved, so keep them paired when editing.
                composer.p(false)
                n0.f0_2.d(
                    dismiss,
                    alignedModifier,
                    enabled,
                    null,
                    y0.b_2.c(-682328313, ComposeBlockLambda(state, 5), composer),
                    composer,
                    196608,
                    24
                )
            }

            else -> {
                // 0x51 keeps the bits 1, 16 and 64, so the test holds only when 16 is set and the
                // other two are clear. With composer.x() also true, intValue 16 leads to
                // composer.L() alone, while 17 or 80 (80 and 0x51 is 80) draws.
                if ((intValue and 0x51) == 16 && composer.x()) {
                    composer.L()
                } else if (state.selection == null) {
                    // With a non-null selection this branch emits nothing at all.
                    val modifier = androidx.compose.foundation.layout.b_2.i(androidx.compose.ui.Modifier, 6f, 0.0f, 2)
                    composer.Q(-1310110338)
                    val changed = composer.f(onDismiss)
                    var remembered = composer.G()
                    if (changed || remembered === q0.k_2.a) {
                        // Code 28 here and 26 in branch 1 both wrap the same onDismiss.
                        remembered = EventCallback(28, onDismiss)
                        composer.a0(remembered)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val onAdd = remembered as Function0<Unit>
                    composer.p(false)
                    ComposeScreensKt.addButton(
                        0,
                        0,
                        androidx.compose.foundation.a_2.d(modifier, false, null, onAdd, 7),
                        composer
                    )
                }
            }
        }
    }
}
