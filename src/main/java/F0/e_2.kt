/*
 * A one-argument callback whose branch is picked by a: 0 clears W on g_2 targets whose a.V_3 is
 * true and skips other subtrees, 1 returns true for any j_2, and other values throw.
 */
package F0

import V0.j_2
import media.io.p0_2
import kotlin.jvm.internal.Intrinsics
import kotlin.jvm.internal.Lambda

class e_2 : Lambda<Any?>, Function1<Any?, Any?> {
    @JvmField val a: Int

    /**
     * a is set to 2 whatever arity is, so invoke takes the throwing branch.
     */
    constructor(arity: Int) : super(arity) {
        a = 2
    }

    override fun invoke(value: Any?): Any? {
        when (a) {
            0 -> {
                val target = value as g_2
                val action: p0_2
                if (!target.a.V_3) {
                    action = p0_2.SkipSubtreeAndContinueTraversal
                } else {
                    target.W = null
                    action = p0_2.ContinueTraversal
                }
                return action
            }
            1 -> {
                value as j_2
                return true
            }
            else -> {
                Intrinsics.checkNotNullParameter(value, "<name for destructuring parameter 0>")
                throw ClassCastException()
            }
        }
    }

    constructor(owner: Any?, index: Int) : super(1) {
        a = index
    }
}
