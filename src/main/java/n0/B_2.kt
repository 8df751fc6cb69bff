/*
 * Zero-argument callback whose behaviour is chosen by a. Mode 0 calls b1.f_2.i on b and returns
 * f0_2.a, while any other mode keeps b.c0 in step with that same lookup.
 */
package n0

import kotlin.jvm.internal.Lambda

class B_2(
    val b: C_2,
    val a: Int,
) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        when (a) {
            0 -> {
                b1.f_2.i(b, g0_2.b) as e0_2?
                return f0_2.a
            }
            else -> {
                // A null lookup hands any existing b.c0 to b.w0. Otherwise, a missing b.c0 is
                // built once, with an A_2 callback and a mode-0 B_2 callback bound to b. m0.d_2 or
                // m0.b_2 is chosen by app.ui.ripple.A_2.a, and the result is passed to b.v0 and
                // stored in b.c0.
                if ((b1.f_2.i(b, g0_2.b) as e0_2?) == null) {
                    val current = b.c0
                    if (current != null) {
                        b.w0(current)
                    }
                } else if (b.c0 == null) {
                    val firstCallback = A_2(b, 0)
                    val secondCallback = B_2(b, 0)
                    val defaults: W.k0_2 = m0.u_2.a
                    val alternate = app.ui.ripple.A_2.a
                    val created: m0.w_2
                    if (alternate) {
                        created = m0.d_2(app.util3.Y, app.util3.Z, b.a0, firstCallback, secondCallback)
                    } else {
                        created = m0.b_2(app.util3.Y, app.util3.Z, b.a0, firstCallback, secondCallback)
                    }
                    b.v0(created)
                    b.c0 = created
                }
                return Unit
            }
        }
    }
}
