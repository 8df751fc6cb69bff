/*
 * Two-argument composable lambda that casts its first argument to Composer and calls D0_2.b with
 * twelve captured values and two mask values.
 */
package n0

import kotlin.jvm.internal.Lambda
import androidx.compose.runtime.Composer

class C0_2(
    val a: Function2<*, *, *>,
    val b: y0.a_2,
    val c: y0.a_2,
    val d: y0.a_2,
    val e: y0.a_2,
    val f: y0.a_2,
    val i: y0.a_2,
    val v: Boolean,
    val w: Float,
    val S: y0.a_2,
    val T: y0.a_2,
    val U: c0.d0_2,
    val V: Int,
    val W: Int,
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as Composer
        (changedArg as Number).toInt()
        // V always has bit 1 set before going through q0.d_2.X, so V 0 gives X(1), while W goes
        // through unchanged.
        val changed = q0.d_2.X(V or 1)
        val changedSecond = q0.d_2.X(W)
        D0_2.b(a, b, c, d, e, f, i, v, w, S, T, U, composer, changed, changedSecond)
        return Unit
    }
}
