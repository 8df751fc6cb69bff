package V

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.slideIn
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize

// Compose animation's names as R8 left them in the upsell onboarding's slide transition.

/** A slide: the offset of the content for its size, and the animation. */
class V_2(val slideOffset: (IntSize) -> IntOffset, val animationSpec: FiniteAnimationSpec<IntOffset>)

/** An enter transition's parts (fade, slide, size change, scale; mask of the defaults); only the slide is used. */
class X_2(val fade: Any?, val slide: V_2?, val changeSize: Any?, val scale: Any?, val hold: Any?, val mask: Int)

/** The enter transition of the parts. */
fun K_2(data: X_2): EnterTransition =
    data.slide?.let { slideIn(it.animationSpec, it.slideOffset) } ?: EnterTransition.None

/** d is slideOutHorizontally. */
object F_2 {
    fun d(animationSpec: FiniteAnimationSpec<IntOffset>, targetOffsetX: (Int) -> Int): ExitTransition =
        slideOutHorizontally(animationSpec, targetOffsetX)
}
