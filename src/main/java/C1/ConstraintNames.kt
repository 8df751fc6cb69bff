package C1

import androidx.compose.ui.Modifier
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.HorizontalAnchorable
import androidx.constraintlayout.compose.VerticalAnchorable

// ConstraintLayout-compose under R8's names, as the lowered scanner layout calls it.

/** The layout scope's constrainAs, which R8 made static: the modifier that places [ref] by [block]. */
object p_2 {
    /** The scope whose children are being declared (set as it is reset for them). */
    var scope: ConstraintLayoutScope? = null

    @Suppress("UNCHECKED_CAST")
    fun a(modifier: Modifier, ref: ConstrainedLayoutReference, block: Function1<*, *>): Modifier =
        with(scope!!) { modifier.constrainAs(ref, block as ConstrainScope.() -> Unit) }
}

/** The scope cleared before its children are declared again (reset). */
fun ConstraintLayoutScope.d() {
    p_2.scope = this
    reset()
}

/** The references' holder; its [b] is the scope that makes each reference. */
class ScopeRefs(val b: ConstraintLayoutScope)

fun ConstraintLayoutScope.c(): ScopeRefs = ScopeRefs(this)

/** A new reference (createRef). */
fun ConstraintLayoutScope.b(): ConstrainedLayoutReference = createRef()

// The child's anchors and its parent.
val ConstrainScope.c: ConstrainedLayoutReference get() = parent
val ConstrainScope.d: VerticalAnchorable get() = start
val ConstrainScope.e: HorizontalAnchorable get() = top
val ConstrainScope.f: VerticalAnchorable get() = end
val ConstrainScope.g: HorizontalAnchorable get() = bottom

/** The child's width (setWidth). */
fun ConstrainScope.c(dimension: Dimension) {
    width = dimension
}

// A reference's anchors.
val ConstrainedLayoutReference.b: ConstraintLayoutBaseScope.VerticalAnchor get() = start
val ConstrainedLayoutReference.c: ConstraintLayoutBaseScope.HorizontalAnchor get() = top
val ConstrainedLayoutReference.d: ConstraintLayoutBaseScope.VerticalAnchor get() = end
val ConstrainedLayoutReference.e: ConstraintLayoutBaseScope.HorizontalAnchor get() = bottom

/** Dimension's companion: [b] fills the space between the constraints. */
object t_2 {
    val b: Dimension = Dimension.fillToConstraints
}
