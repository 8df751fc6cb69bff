/*
 * Implements the j0_2-scoped label content. It passes the cancel string resource, a value read
 * through n0.t_2.a and the Typography k style to I0_2.b.
 */
package app.paywall2

import app.paywall.compose.j0_2
import ui.compose.I0_2
import androidx.compose.material3.Typography
import ui.compose.M0_2
import net.zalmevex.android.R
import androidx.compose.runtime.Composer

object OutlinedButtonLabel : Function3<j0_2, Composer, Int, Unit> {
    override fun invoke(
        scope: j0_2,
        composer: Composer,
        changed: Int,
    ) {
        // changed and 0x51 keeps bits 0x40, 0x10 and 0x01. For example, changed 0x12 gives 0x10,
        // which is 16, so if composer.x() also holds, only composer.L() runs. Changed 0x11 gives
        // 17, so the label is built.
        if ((changed and 0x51) == 16 && composer.x()) {
            composer.L()
        } else {
            val label = A5.b_2.v(R.string.cancel, composer)
            val style = (composer.k(M0_2.a) as Typography).k
            I0_2.b(
                label,
                null,
                (composer.k(n0.t_2.a) as n0.r_2).q,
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
                0,
                0,
                65530,
            )
        }
    }
}
