/*
 * Two-argument composable lambda that casts its first argument to Composer and calls D0_2.a with
 * its fourteen captured values.
 */
package n0

import kotlin.jvm.internal.Lambda
import androidx.compose.runtime.Composer

class B0_2(
    val a: String,
    val b: Function1<*, *>,
    val c: androidx.compose.ui.Modifier,
    val d: Boolean,
    val e: k1.O_2,
    val f: y0.a_2,
    val i: b8.c_2,
    val v: h0.Z_2,
    val w: h0.Y_2,
    val S: Boolean,
    val T: Int,
    val U: Int,
    val V: J0.T_2,
    val W: u0_2,
    changed: Int,
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as Composer
        (changedArg as Number).toInt()
        // The flags come only from a fixed constant, so every call passes the same value whatever
        // changedArg holds.
        val flags = q0.d_2.X(12582913)
        D0_2.a(a, b, c, d, e, f, i, v, w, S, T, U, V, W, composer, flags)
        return Unit
    }
}
