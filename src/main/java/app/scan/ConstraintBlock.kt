/*
 * Supplies four shared constraint lambdas, one per kind, which ScanScreenContent passes to p_2.a
 * with a reference. Each run reads parent from scope.c and passes scope values, parent values, a
 * float and an int to w3.f_2.s and w4.a_2.y. The kinds differ only in which values and numbers
 * they pass.
 */
package app.scan

import androidx.constraintlayout.compose.ConstrainScope
import C1.t_2
import C1.b
import C1.c
import C1.d
import C1.e
import C1.f
import C1.g

class ConstraintBlock(val kind: Int) : (ConstrainScope) -> Unit {
    /**
     * These are created once, so every composition passes the same instance for a given kind.
     */
    companion object {
        val centerConstraints = ConstraintBlock(0)
        val startConstraints = ConstraintBlock(1)
        val endConstraints = ConstraintBlock(2)
        val bottomConstraints = ConstraintBlock(3)
    }

    override fun invoke(scope: ConstrainScope) {
        when (kind) {
            // centerConstraints is the only kind that starts from bottom: it pairs bottom with
            // parent.e at 56f and 4, then start and end at 0f and 6.
            0 -> {
                val bottom = scope.g
                val parent = scope.c
                w3.f_2.s(bottom, parent.e, 56f, 4)
                val start = parent.b
                w4.a_2.y(scope.d, start, 0.0f, 6)
                val end = parent.d
                w4.a_2.y(scope.f, end, 0.0f, 6)
                return
            }

            // startConstraints and endConstraints run identical steps: top, bottom, start and end,
            // all at 0f and 6.
            1 -> {
                val top = scope.e
                val parent = scope.c
                w3.f_2.s(top, parent.c, 0.0f, 6)
                val parentBottom = parent.e
                w3.f_2.s(scope.g, parentBottom, 0.0f, 6)
                val start = parent.b
                w4.a_2.y(scope.d, start, 0.0f, 6)
                val end = parent.d
                w4.a_2.y(scope.f, end, 0.0f, 6)
                return
            }

            2 -> {
                val top = scope.e
                val parent = scope.c
                w3.f_2.s(top, parent.c, 0.0f, 6)
                val parentBottom = parent.e
                w3.f_2.s(scope.g, parentBottom, 0.0f, 6)
                val start = parent.b
                w4.a_2.y(scope.d, start, 0.0f, 6)
                val end = parent.d
                w4.a_2.y(scope.f, end, 0.0f, 6)
                return
            }

            else -> {
                // bottomConstraints passes top at 48f, and start and end at 16f, each with 4. It
                // then makes the scope.c(t_2.b) call that no other kind makes.
                val top = scope.e
                val parent = scope.c
                w3.f_2.s(top, parent.c, 48f, 4)
                val margin = 16f
                val start = parent.b
                w4.a_2.y(scope.d, start, margin, 4)
                val end = parent.d
                w4.a_2.y(scope.f, end, margin, 4)
                scope.c(t_2.b)
                return
            }
        }
    }
}
