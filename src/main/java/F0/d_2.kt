/*
 * A one-argument callback whose branch is picked by a, with each branch reporting through the
 * shared BooleanRef b. Branch 0 skips subtrees of g_2 nodes whose V_3 is false and sets b when it
 * is true. Branch 1 cancels on a j_2 whose X is true and clears b. Any other index ORs a node's W
 * into b and returns the negation.
 */
package F0

import V0.j_2
import androidx.compose.foundation.gestures.ScrollableContainerNode
import media.io.p0_2
import media.io.q0_2
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import n3.k_2

class d_2 : Lambda<Any?>, Function1<Any?, Any?> {
    @JvmField val a: Int
    @JvmField val b: Ref.BooleanRef

    constructor(ref: Ref.BooleanRef, index: Int) : super(1) {
        a = index
        b = ref
    }

    override fun invoke(value: Any?): Any? {
        when (a) {
            0 -> {
                val action: p0_2
                if (!(value as g_2).V_3) {
                    action = p0_2.SkipSubtreeAndContinueTraversal
                } else {
                    val ref = b
                    ref.element = true
                    action = p0_2.ContinueTraversal
                }
                return action
            }
            1 -> {
                val action: p0_2
                if ((value as j_2).X) {
                    b.element = false
                    action = p0_2.CancelTraversal
                } else {
                    action = p0_2.ContinueTraversal
                }
                return action
            }
            else -> {
                val node = value as q0_2?
                val ref = b
                // Once b is true it stays true and W is no longer read, so every later call
                // returns false.
                val result: Boolean = if (!ref.element) {
                    (node as ScrollableContainerNode).W
                } else {
                    true
                }
                ref.element = result
                return !result
            }
        }
    }

    /**
     * owner and target are not stored; this form always selects branch 0.
     */
    constructor(owner: k_2, target: g_2, ref: Ref.BooleanRef) : super(1) {
        a = 0
        b = ref
    }
}
