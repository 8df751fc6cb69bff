/*
 * Supplies constraint blocks for a ConstrainScope. Variant 0 ties the scope anchors e, g, d and f
 * to the parent anchors c, e, b and d with zero margin. Any other variant ties only e to parent c
 * with 32f and f to parent d with 8f.
 */
package app.onboarding2

import C1.ConstrainScope
import kotlin.Unit
import kotlin.jvm.functions.Function1

/**
 * constrainAs blocks: [variant] 0 links all four edges to the parent,
 * anything else links the top (32) and the end (8) to the parent with margins.
 */
class ConstraintSetLambda(
    val variant: Int
) : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        when (variant) {
            0 -> {
                val top = scope.e
                val parent = scope.c
                w3.f_2.s(top, parent.c, 0.0f, 6)
                val parentBottom = parent.e
                w3.f_2.s(scope.g, parentBottom, 0.0f, 6)
                val parentStart = parent.b
                w4.a_2.y(scope.d, parentStart, 0.0f, 6)
                val parentEnd = parent.d
                w4.a_2.y(scope.f, parentEnd, 0.0f, 6)
            }

            else -> {
                val top = scope.e
                val parent = scope.c
                // The last argument is 4 where a margin is given and 6 in the zero-margin branch
                // above.
                w3.f_2.s(
                    top,
                    parent.c,
                    32f,
                    4
                )
                val parentEnd = parent.d
                w4.a_2.y(scope.f, parentEnd, 8f, 4)
            }
        }
    }

    /**
     * Two shared instances; a new instance with any variant other than 0 behaves like topEnd.
     */
    companion object {
        @JvmField
        val fillParent = ConstraintSetLambda(0)

        @JvmField
        val topEnd = ConstraintSetLambda(1)
    }
}
