/*
 * Draws one of three fixed pieces of paywall UI, chosen by slotId, as a Function2 of a Composer
 * and a changed bitmask; the companion keeps one shared instance per slot. Slot 0 emits a literal
 * text with colors.primary from LocalColorSet, and slot 1 emits the exclamation_red drawable.
 * Every other slot builds the rating banner: a row holding a column, which holds a row of stars
 * and a text, with tinted images on both sides. The banner uses a fixed sequence of composer calls
 * in which each U() or Q() must be matched by a later p() call.
 */
package app.paywall2

import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Build
import app.paywall.compose.ColorSet
import app.paywall.compose.LocalColorSet
import app.paywall.compose.PaywallColors
import ui.compose.I0_2
import androidx.compose.material3.Typography
import ui.compose.M0_2
import net.zalmevex.android.R
import androidx.compose.runtime.Composer
import androidx.compose.ui.text.style.TextAlign

/**
 * Only slotId 0 and 1 are matched exactly. Any other value, negative ones included, draws the
 * rating banner.
 */
class PaywallComposables(
    private val slotId: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        when (slotId) {
            0 -> {
                // changed and 0xb keeps bits 8, 2 and 1. Changed 2 or 6 yields 2, and if
                // composer.x() is also true only composer.L() runs; changed 3 yields 3, so the
                // text is emitted. The other two branches use the same test.
                if ((changed and 0xb) == 2 && composer.x()) {
                    composer.L()
                } else {
                    val style = (composer.k(M0_2.a) as Typography).g
                    // The LocalColorSet read is wrapped in composer.Q(1887981168) and
                    // composer.p(false); move the pair together with the read.
                    composer.Q(1887981168)
                    val colors = composer.k(LocalColorSet) as ColorSet
                    composer.p(false)
                    I0_2.b(
                        "600123456",
                        null,
                        colors.primary,
                        0L,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        style,
                        composer,
                        6,
                        0,
                        65530,
                    )
                }
            }

            1 -> {
                if ((changed and 0xb) == 2 && composer.x()) {
                    composer.L()
                } else {
                    // Only the exclamation_red painter is passed. Unlike the banner images, there
                    // is no modifier and no J0.l_2 tint value.
                    n5.f_2.f(
                        Ha.l_2.n(R.drawable.exclamation_red, composer),
                        null,
                        null,
                        null,
                        null,
                        0.0f,
                        null,
                        composer,
                        56,
                        124,
                    )
                }
            }

            else -> {
                if ((changed and 0xb) == 2 && composer.x()) {
                    composer.L()
                } else {
                    val modifier = androidx.compose.ui.Modifier
                    // The outer row's modifier chains calls on the base Modifier: first 1.0f, then
                    // 60f, then 16f, 0.0f and flag 2.
                    val rowModifier = androidx.compose.foundation.layout.b_2.i(
                        androidx.compose.foundation.layout.c_2.d(
                            androidx.compose.foundation.layout.c_2.c(modifier, 1.0f),
                            60f,
                        ),
                        16f,
                        0.0f,
                        2,
                    )
                    val verticalAlignment = C0.b_2.T
                    val arrangement = c0.i_2.a
                    val rowPolicy = c0.h0_2.b(arrangement, verticalAlignment, composer, 48)
                    // Captured before composer.U(). The check after the node branch compares
                    // composer.G() with this earlier value.
                    val rowKeyHash = composer.P
                    val rowLocals = composer.m()
                    val rowMaterialized = C0.a_2.c(rowModifier, composer)
                    val nodeFactory = b1.j_2.b
                    composer.U()
                    // When composer.O is true, the shared nodeFactory goes to composer.l;
                    // otherwise composer.d0() runs. The column and stars nodes repeat this branch,
                    // followed by the same setter order: measure policy, locals, key hash, then
                    // modifier.
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.d0()
                    }
                    val setMeasurePolicy = b1.j_2.f
                    q0.d_2.T(rowPolicy, setMeasurePolicy, composer)
                    val setLocals = b1.j_2.e
                    q0.d_2.T(rowLocals, setLocals, composer)
                    val setKeyHash = b1.j_2.g
                    // G1.b_2.x runs only when composer.O is true or composer.G() differs from the
                    // captured hash. An equal hash with O false skips it.
                    if (composer.O || composer.G() != rowKeyHash) {
                        G1.b_2.x(rowKeyHash, composer, rowKeyHash, setKeyHash)
                    }
                    val setModifier = b1.j_2.d
                    q0.d_2.T(rowMaterialized, setModifier, composer)

                    // Leading decoration, tinted
                    val leadingPainter = Ha.l_2.n(2131231328, composer)
                    // The leading image, every star and the trailing image each build their tint
                    // from this same literal, so a color change must be made in all three places.
                    val leadingTint = J0.N_2.d(4294300785L)
                    val sdkInt = Build.VERSION.SDK_INT
                    val blendModeFilters = J0.m.a
                    val leadingFilter: ColorFilter
                    // From API 29 on, the filter comes from blendModeFilters.a with mode code 5.
                    // Below that, a PorterDuffColorFilter is built from the ARGB int returned by
                    // J0.N_2.A and the PorterDuff.Mode that J0.N_2.D gives for 5, so both paths
                    // use the same code.
                    if (sdkInt >= 29) {
                        leadingFilter = blendModeFilters.a(leadingTint, 5)
                    } else {
                        val argb = J0.N_2.A(leadingTint)
                        val mode: PorterDuff.Mode = J0.N_2.D(5)
                        leadingFilter = PorterDuffColorFilter(argb, mode)
                    }
                    n5.f_2.f(
                        leadingPainter,
                        null,
                        null,
                        null,
                        null,
                        0.0f,
                        J0.l_2(leadingTint, 5, leadingFilter),
                        composer,
                        1572920,
                        60,
                    )

                    val columnModifier = V.N_2.J()
                    val horizontalAlignment = C0.b_2.W
                    val columnPolicy = c0.r_2.a(c0.i_2.e, horizontalAlignment, composer, 54)
                    val columnKeyHash = composer.P
                    val columnLocals = composer.m()
                    val columnMaterialized = C0.a_2.c(columnModifier, composer)
                    composer.U()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.d0()
                    }
                    q0.d_2.T(columnPolicy, setMeasurePolicy, composer)
                    q0.d_2.T(columnLocals, setLocals, composer)
                    if (composer.O || composer.G() != columnKeyHash) {
                        G1.b_2.x(columnKeyHash, composer, columnKeyHash, setKeyHash)
                    }
                    q0.d_2.T(columnMaterialized, setModifier, composer)

                    // The stars row uses the plain base Modifier, and C0.b_2.S with the outer
                    // row's arrangement.
                    val starsPolicy = c0.h0_2.b(arrangement, C0.b_2.S, composer, 0)
                    val starsKeyHash = composer.P
                    val starsLocals = composer.m()
                    val starsMaterialized = C0.a_2.c(modifier, composer)
                    composer.U()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.d0()
                    }
                    q0.d_2.T(starsPolicy, setMeasurePolicy, composer)
                    q0.d_2.T(starsLocals, setLocals, composer)
                    if (composer.O || composer.G() != starsKeyHash) {
                        G1.b_2.x(starsKeyHash, composer, starsKeyHash, setKeyHash)
                    }
                    q0.d_2.T(starsMaterialized, setModifier, composer)
                    // Paired with the composer.p(false) right after the loop.
                    composer.Q(1686455092)
                    // Five tinted stars
                    for (index in 0 until 5) {
                        // index is unused. Each of the five passes rebuilds the same modifier,
                        // painter and filter, so the stars are identical.
                        val starModifier = androidx.compose.foundation.layout.b_2.i(
                            androidx.compose.foundation.layout.c_2.h(modifier, 24f),
                            4f,
                            0.0f,
                            2,
                        )
                        val starPainter = Ha.l_2.n(2131231259, composer)
                        val starTint = J0.N_2.d(4294300785L)
                        val starFilter: ColorFilter
                        if (Build.VERSION.SDK_INT >= 29) {
                            starFilter = blendModeFilters.a(starTint, 5)
                        } else {
                            val argb = J0.N_2.A(starTint)
                            val mode: PorterDuff.Mode = J0.N_2.D(5)
                            starFilter = PorterDuffColorFilter(argb, mode)
                        }
                        n5.f_2.f(
                            starPainter,
                            null,
                            starModifier,
                            null,
                            null,
                            0.0f,
                            J0.l_2(starTint, 5, starFilter),
                            composer,
                            1573304,
                            56,
                        )
                    }
                    // These calls run in reverse order of the starting ones: p(false) matches the
                    // Q before the loop, then p(true) matches the stars row's U().
                    composer.p(false)
                    composer.p(true)

                    // The text comes after the p(true) paired with the stars row and before the
                    // one paired with the column.
                    val textModifier = androidx.compose.foundation.layout.b_2.k(modifier, 0.0f, 8f, 0.0f, 4f, 5)
                    val text = A5.b_2.v(2131886084, composer)
                    val textColor = PaywallColors.textSecondary
                    h3.i_2.a(
                        textModifier,
                        text,
                        k1.O_2.a(
                            (composer.k(M0_2.a) as Typography).k,
                            0L,
                            0L,
                            p1.k_2.f,
                            null,
                            0L,
                            0L,
                            null,
                            16777211,
                        ),
                        textColor,
                        false,
                        TextAlign.Center,
                        0,
                        composer,
                        3078,
                        80,
                    )
                    // Pairs with the column's U(), so the trailing image below is emitted at the
                    // outer row's level.
                    composer.p(true)

                    // Trailing decoration, mirrored horizontally
                    val trailingModifier = n5.f_2.M(modifier, -1.0f, 1.0f)
                    // Uses the same drawable and tint as the leading image; trailingModifier,
                    // built with -1.0f and 1.0f, is the only difference between the two.
                    val trailingPainter = Ha.l_2.n(2131231328, composer)
                    val trailingTint = J0.N_2.d(4294300785L)
                    val trailingFilter: ColorFilter
                    if (Build.VERSION.SDK_INT >= 29) {
                        trailingFilter = blendModeFilters.a(trailingTint, 5)
                    } else {
                        val argb = J0.N_2.A(trailingTint)
                        val mode: PorterDuff.Mode = J0.N_2.D(5)
                        trailingFilter = PorterDuffColorFilter(argb, mode)
                    }
                    n5.f_2.f(
                        trailingPainter,
                        null,
                        trailingModifier,
                        null,
                        null,
                        0.0f,
                        J0.l_2(trailingTint, 5, trailingFilter),
                        composer,
                        1572920,
                        56,
                    )
                    // Pairs with the outer row's U(). Without it, the three U() calls would have
                    // only two p(true) matches.
                    composer.p(true)
                }
            }
        }
    }

    companion object {
        @JvmField
        val PHONE_NUMBER = PaywallComposables(0)

        @JvmField
        val ERROR_ICON = PaywallComposables(1)

        @JvmField
        val RATING_BANNER = PaywallComposables(2)
    }
}
