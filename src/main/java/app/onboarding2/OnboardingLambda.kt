/*
 * Supplies three composable bodies chosen by an integer kind and shared through the companion as
 * phoneHint (0), iconImage (1) and ratingBanner (any other kind). Each body first tests the
 * changed flags and composer.x(); when that test passes it calls only composer.L() and draws
 * nothing. Kind 0 draws one accented text, kind 1 a single drawable, and the banner builds a row
 * holding a tinted icon on each side of a column with five stars, a title and a subtitle. The
 * banner builds each container by hand through the composer, so the calls that open and close each
 * container must stay paired and in order.
 */
package app.onboarding2

import android.graphics.ColorFilter
import android.graphics.PorterDuffColorFilter
import android.os.Build
import theme.AppColors
import theme.LocalAppColors
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composer
import androidx.compose.ui.text.style.TextAlign

class OnboardingLambda(val type: Int) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        when (type) {
            0 -> {
                // Masking with 11 keeps bits 0, 1 and 3: changed 2 gives 2 and the test can pass,
                // while 3 gives 3 and 10 gives 10, so those always draw.
                if ((changed and 11) == 2 && composer.x()) {
                    composer.L()
                } else {
                    // The style is the g field of the Typography read from ui.compose.M0_2.a; the
                    // color comes from LocalAppColors inside the Q(1887981168)/p(false) pair that
                    // the banner repeats for its subtitle.
                    val style = (composer.k(ui.compose.M0_2.a) as Typography).g
                    composer.Q(1887981168)
                    val colors = composer.k(LocalAppColors) as AppColors
                    composer.p(false)
                    ui.compose.I0_2.b("690080808", null, colors.accent, 0L, 0L, null, null, 0L, 0, false, 0, 0, style, composer, 6, 0, 65530)
                }
            }

            1 -> {
                if ((changed and 11) == 2 && composer.x()) {
                    composer.L()
                } else {
                    // Resource 2131231116 is loaded through Ha.l_2.n and handed to n5.f_2.f, the
                    // same call the banner uses for its icons and stars.
                    n5.f_2.f(Ha.l_2.n(2131231116, composer), null, null, null, null, 0.0f, null, composer, 56, 124)
                }
            }

            else -> {
                if ((changed and 11) == 2 && composer.x()) {
                    composer.L()
                } else {
                    val modifier = androidx.compose.ui.Modifier
                    // The bare Modifier is passed through c_2.c with 1.0; the padding call then
                    // passes 16 for three of its values and 0 for the second.
                    val fillWidth = androidx.compose.foundation.layout.c_2.c(modifier, 1.0f)
                    val padding = 16f
                    val paddedModifier = androidx.compose.foundation.layout.b_2.k(fillWidth, padding, 0.0f, padding, padding, 2)
                    val topAlignment = C0.b_2.T
                    val arrangement = c0.i_2.a
                    // Each container follows one sequence: gather policy, key hash, locals and
                    // modifier, call U(), run l(constructor) when composer.O is set and d0()
                    // otherwise, then apply through q0.d_2.T the policy, locals, key hash (only
                    // when O is set or G() differs) and modifier. The column and stars row copy
                    // this order, so a change to one sequence belongs in all three.
                    val rowPolicy = c0.h0_2.b(arrangement, topAlignment, composer, 48)
                    val rowKeyHash = composer.P
                    val rowLocals = composer.m()
                    val rowModifier = C0.a_2.c(paddedModifier, composer)
                    val constructor = b1.j_2.b
                    composer.U()
                    if (composer.O) {
                        composer.l(constructor)
                    } else {
                        composer.d0()
                    }
                    val setMeasurePolicy = b1.j_2.f
                    q0.d_2.T(rowPolicy, setMeasurePolicy, composer)
                    val setLocals = b1.j_2.e
                    q0.d_2.T(rowLocals, setLocals, composer)
                    val setKeyHash = b1.j_2.g
                    if (composer.O || composer.G() != rowKeyHash) {
                        G1.b_2.x(rowKeyHash, composer, rowKeyHash, setKeyHash)
                    }
                    val setModifier = b1.j_2.d
                    q0.d_2.T(rowModifier, setModifier, composer)

                    // Leading decoration, tinted the same way on every API level
                    val decorationPainter = Ha.l_2.n(2131231328, composer)
                    // The tint is built from one fixed long and both branches below use mode 5;
                    // the trailing icon builds its filter from the same two inputs.
                    val tint = J0.N_2.d(4278228352L)
                    val sdkInt = Build.VERSION.SDK_INT
                    val filterHelper = J0.m.a
                    val filter: ColorFilter
                    if (sdkInt >= 29) {
                        filter = filterHelper.a(tint, 5)
                    } else {
                        val argb = J0.N_2.A(tint)
                        val mode = J0.N_2.D(5)
                        filter = PorterDuffColorFilter(argb, mode)
                    }
                    // Tint, mode 5 and the built filter are bundled by J0.l_2 and passed with the
                    // painter; the trailing icon differs only in its modifier and in passing 56
                    // instead of 60 as the last argument.
                    n5.f_2.f(decorationPainter, null, null, null, null, 0.0f, J0.l_2(tint, 5, filter), composer, 1572920, 60)

                    // The column holds the stars, title and subtitle; it uses arrangement c0.i_2.e
                    // and alignment C0.b_2.W, while both rows share arrangement c0.i_2.a.
                    val columnModifier = V.N_2.J()
                    val centerHorizontally = C0.b_2.W
                    val columnPolicy = c0.r_2.a(c0.i_2.e, centerHorizontally, composer, 54)
                    val columnKeyHash = composer.P
                    val columnLocals = composer.m()
                    val materializedColumn = C0.a_2.c(columnModifier, composer)
                    composer.U()
                    if (composer.O) {
                        composer.l(constructor)
                    } else {
                        composer.d0()
                    }
                    q0.d_2.T(columnPolicy, setMeasurePolicy, composer)
                    q0.d_2.T(columnLocals, setLocals, composer)
                    if (composer.O || composer.G() != columnKeyHash) {
                        G1.b_2.x(columnKeyHash, composer, columnKeyHash, setKeyHash)
                    }
                    q0.d_2.T(materializedColumn, setModifier, composer)

                    // The stars row uses the bare modifier and alignment C0.b_2.S and reuses the
                    // constructor and setters taken for the outer row.
                    val starsPolicy = c0.h0_2.b(arrangement, C0.b_2.S, composer, 0)
                    val starsKeyHash = composer.P
                    val starsLocals = composer.m()
                    val starsModifier = C0.a_2.c(modifier, composer)
                    composer.U()
                    if (composer.O) {
                        composer.l(constructor)
                    } else {
                        composer.d0()
                    }
                    q0.d_2.T(starsPolicy, setMeasurePolicy, composer)
                    q0.d_2.T(starsLocals, setLocals, composer)
                    if (composer.O || composer.G() != starsKeyHash) {
                        G1.b_2.x(starsKeyHash, composer, starsKeyHash, setKeyHash)
                    }
                    q0.d_2.T(starsModifier, setModifier, composer)
                    composer.Q(-1967334)
                    // Five identical stars are drawn inside the Q(-1967334)/p(false) pair; each
                    // pass rebuilds the modifier chain (4f through b_2.g, then 12f through c_2.h)
                    // and looks up resource 2131231258 again, so changing the count changes how
                    // many stars appear.
                    repeat(5) {
                        val starModifier = androidx.compose.foundation.layout.c_2.h(
                            androidx.compose.foundation.layout.b_2.g(modifier, 4f), 12f
                        )
                        n5.f_2.f(Ha.l_2.n(2131231258, composer), null, starModifier, null, null, 0.0f, null, composer, 440, 120)
                    }
                    composer.p(false)
                    // Each U() above is matched by one p(true): this one follows the stars, the
                    // next follows the subtitle, the last ends the banner, closing stars row,
                    // column and outer row in reverse order of opening.
                    composer.p(true)

                    // The title's style is a copy of Typography.k made by k1.O_2.a with p1.k_2.d
                    // and mask 16777211; its color comes from n0.t_2.a, not from LocalAppColors.
                    val titleModifier = androidx.compose.foundation.layout.b_2.g(modifier, 4f)
                    val title = A5.b_2.v(2131887162, composer)
                    val titleColor = (composer.k(n0.t_2.a) as n0.r_2).q
                    val typographyLocal = ui.compose.M0_2.a
                    val titleStyle = k1.O_2.a(
                        (composer.k(typographyLocal) as Typography).k, 0L, 0L, p1.k_2.d, null, 0L, 0L, null, 16777211
                    )
                    // Title and subtitle both pass TextAlign.Center, so changing it for one and not the
                    // other makes them lay out differently.
                    ui.compose.I0_2.b(title, titleModifier, titleColor, 0L, 0L, null, TextAlign.Center, 0L, 0, false, 0, 0, titleStyle, composer, 48, 0, 65016)
                    val subtitle = A5.b_2.v(2131887253, composer)
                    // Same Q(1887981168)/p(false) pair as kind 0, so the subtitle and the phone
                    // hint take the same accent color; the style is Typography.n.
                    composer.Q(1887981168)
                    val colors = composer.k(LocalAppColors) as AppColors
                    composer.p(false)
                    val subtitleColor = colors.accent
                    val subtitleStyle = (composer.k(typographyLocal) as Typography).n
                    ui.compose.I0_2.b(subtitle, null, subtitleColor, 0L, 0L, null, TextAlign.Center, 0L, 0, false, 0, 0, subtitleStyle, composer, 0, 0, 65018)
                    composer.p(true)

                    // Trailing decoration, mirrored horizontally
                    val mirroredModifier = n5.f_2.M(modifier, -1.0f, 1.0f)
                    // Same resource 2131231328 as the leading icon; the modifier from n5.f_2.M
                    // with -1.0 and 1.0 is the only input the leading icon does not get.
                    val mirroredPainter = Ha.l_2.n(2131231328, composer)
                    val mirroredTint = J0.N_2.d(4278228352L)
                    val mirroredFilter: ColorFilter
                    if (Build.VERSION.SDK_INT >= 29) {
                        mirroredFilter = filterHelper.a(mirroredTint, 5)
                    } else {
                        val argb = J0.N_2.A(mirroredTint)
                        val mode = J0.N_2.D(5)
                        mirroredFilter = PorterDuffColorFilter(argb, mode)
                    }
                    n5.f_2.f(mirroredPainter, null, mirroredModifier, null, null, 0.0f, J0.l_2(mirroredTint, 5, mirroredFilter), composer, 1572920, 56)
                    composer.p(true)
                }
            }
        }
    }

    /**
     * One shared instance per exposed kind lets callers pass these bodies without creating a new
     * OnboardingLambda each time; only kinds 0, 1 and 2 are exposed.
     */
    companion object {
        @JvmField
        val phoneHint = OnboardingLambda(0)

        @JvmField
        val iconImage = OnboardingLambda(1)

        @JvmField
        val ratingBanner = OnboardingLambda(2)
    }
}
