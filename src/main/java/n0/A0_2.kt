/*
 * Composable lambda taking content, a Composer and a changed bit mask. It passes its eight
 * captured values and the content to z0_2.a.b unless the skip check holds.
 */
package n0

import kotlin.jvm.internal.Lambda
import androidx.compose.runtime.Composer

class A0_2(
    val a: String,
    val b: Boolean,
    val c: Boolean,
    val d: b8.c_2,
    val e: b0.j_2,
    val f: y0.a_2,
    val i: J0.T_2,
    val v: u0_2,
) : Lambda<Any?>(3), Cb.n_2 {
    override fun invoke(innerContent: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val content = innerContent as Function2<*, *, *>
        val composer = composerArg as Composer
        var changed = (changedArg as Number).toInt()
        // When bits 1 and 2 are empty, bit 4 or bit 2 is set from composer.h(content). For
        // example, changed 0 with true gives 4; 4 and 0x13 is 0, not 18, so 4 shl 3 and 0x70 = 32
        // is passed on.
        if ((changed and 6) == 0) {
            changed = changed or if (composer.h(content)) 4 else 2
        }
        // skip when nothing changed and the composer allows skipping
        if ((changed and 0x13) == 18 && composer.x()) {
            composer.L()
        } else {
            z0_2.a.b(a, content, b, c, d, e, f, i, v, null, null, composer, changed shl 3 and 0x70)
        }
        return Unit
    }
}
