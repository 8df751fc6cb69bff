/*
 * Draws content around one captured text for three variants, and each variant first skips when the
 * composer allows it. Variants 0 and 1 draw the text with Typography.j read through composer.k,
 * and variant 1 adds ColorsKt.outlineColor. Any other variant emits a column tagged
 * ProgressDialogContent. In order, it holds a dots loader tagged DotsCircleProgress, a c0.b_2.a
 * call with 12f, and a full-width centred text in Typography.k, colored from n0.r_2.s.
 */
package te

import composables.ComposeScreensKt
import kotlin.Unit
import theme.ColorsKt
import util.CollectionHashing
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composer
import androidx.compose.ui.text.style.TextAlign

/**
 * Content lambdas: [variant] 0 is a button label, 1 an outlined button label,
 * anything else the progress dialog card with a dots loader above the text.
 */
class ComponentContentLambda(
    val text: String,
    val variant: Int
) : Cb.n_2<Any, Composer, Int, Unit> {
    override fun invoke(scope: Any, composer: Composer, intValue: Int) {
        when (variant) {
            0 -> {
                // Every branch uses the same 0x51 test: when 16 is the only one of the bits 1, 16
                // and 64 that is set, and composer.x() is true, the branch calls composer.L() and
                // draws nothing.
                if ((intValue and 0x51) == 16 && composer.x()) {
                    composer.L()
                } else {
                    // composer.Q and composer.p(false) sit back to back here with nothing between
                    // them.
                    composer.Q(-1759416358)
                    composer.p(false)
                    val button = (composer.k(ui.compose.M0_2.a) as Typography).j
                    ui.compose.I0_2.b(
                        text, null, 0L, 0L, 0L, null, null, 0L,
                        0, false, 0, 0, button, composer, 0, 0, 65534
                    )
                }
            }

            1 -> {
                if ((intValue and 0x51) == 16 && composer.x()) {
                    composer.L()
                } else {
                    val button = (composer.k(ui.compose.M0_2.a) as Typography).j
                    // This call differs from variant 0 in the color argument, the flag 384 and the
                    // mask 65530, so change these together.
                    ui.compose.I0_2.b(
                        text,
                        null,
                        ColorsKt.outlineColor,
                        0L,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        button,
                        composer,
                        384,
                        0,
                        65530
                    )
                }
            }

            else -> {
                if ((intValue and 0x51) == 16 && composer.x()) {
                    composer.L()
                } else {
                    val modifier = androidx.compose.ui.Modifier
                    val columnModifier = androidx.compose.ui.platform.a_2.a(
                        androidx.compose.foundation.layout.b_2.h(modifier, 24f, 20f),
                        "ProgressDialogContent"
                    )
                    val horizontalAlignment = C0.b_2.W
                    // The trailing 48 goes in with the measure policy; the column stacks its
                    // children from the top and uses C0.b_2.W for horizontal placement.
                    val measurePolicy = c0.r_2.a(androidx.compose.foundation.layout.Arrangement.Top, horizontalAlignment, composer, 48)
                    // column node: created or reused, then measure policy, locals, key hash and modifier are set
                    val compositeKeyHash = composer.P
                    val localMap = composer.m()
                    val materialized = C0.a_2.c(columnModifier, composer)
                    val factory = b1.j_2.b
                    composer.U()
                    if (composer.O) {
                        composer.l(factory)
                    } else {
                        composer.d0()
                    }
                    q0.d_2.T(measurePolicy, b1.j_2.f, composer)
                    q0.d_2.T(localMap, b1.j_2.e, composer)
                    val setCompositeKeyHash = b1.j_2.g
                    // The key hash is pushed only when composer.O is true or composer.G() differs
                    // from the hash read before the node was started.
                    if (composer.O || composer.G() != compositeKeyHash) {
                        CollectionHashing.updateKeyHash(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
                    }
                    q0.d_2.T(materialized, b1.j_2.d, composer)
                    // The loader modifier is built from c_2.h with 72f, then b_2.g with 6f, then
                    // the DotsCircleProgress tag.
                    ComposeScreensKt.dotsLoader(
                        androidx.compose.ui.platform.a_2.a(
                            androidx.compose.foundation.layout.b_2.g(
                                androidx.compose.foundation.layout.c_2.h(modifier, 72f),
                                6f
                            ),
                            "DotsCircleProgress"
                        ),
                        0, 0.0f, 0.0f, 0, composer, 6
                    )
                    c0.b_2.a(androidx.compose.foundation.layout.c_2.d(modifier, 12f), composer)
                    // The text uses Typography.k, not the j style of variants 0 and 1, and its
                    // color comes from the n0.t_2.a local.
                    val subtitle = (composer.k(ui.compose.M0_2.a) as Typography).k
                    val color = (composer.k(n0.t_2.a) as n0.r_2).s
                    val textModifier = androidx.compose.foundation.layout.b_2.i(
                        androidx.compose.foundation.layout.c_2.c(modifier, 1.0f),
                        4f,
                        0.0f,
                        2
                    )
                    // The labelled run only wraps the call and adds no behaviour.
                    ComposeTextCall@ run {
                        ui.compose.I0_2.b(
                            text, textModifier, color,
                            0L, 0L, null, TextAlign.Center,
                            0L, 0, false, 0, 0, subtitle, composer, 48, 0, 65016
                        )
                    }
                    // composer.p(true) follows the last child, so any new content for the column
                    // goes above this line.
                    composer.p(true)
                }
            }
        }
    }
}
