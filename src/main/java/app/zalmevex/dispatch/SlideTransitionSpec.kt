/*
 * Builds the ContentTransform for sliding between contents, with the direction chosen by forward.
 * Both directions build enter and exit specs from W.d_2.o(320, 6, null) and assign a5.m.d(2) to
 * the transform's d field. Only the offset functions differ, and a new transform is built on every
 * call.
 */
package app.zalmevex.dispatch

import app.transition.OffsetFunction
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform

class SlideTransitionSpec(val forward: Boolean) : Function1<AnimatedContentTransitionScope<*>, ContentTransform> {
    override fun invoke(scope: AnimatedContentTransitionScope<*>): ContentTransform {
        if (forward) {
            val enterSpec = W.d_2.o(320, 6, null)
            val enterOffset = OffsetFunction(25)
            val enterSlide = A0.c_2(2, enterOffset)
            val enter = V.K_2(V.X_2(null, V.V_2(enterSlide, enterSpec), null, null, null, 61))
            val exit = V.F_2.d(W.d_2.o(320, 6, null), SlideOffset(1))
            val transform = ContentTransform(enter, exit)
            val sizeTransform = a5.m.d(2)
            transform.d = sizeTransform
            return transform
        }
        // Backward uses SlideOffset(2) for the entering side and SlideOffset(3) for the leaving
        // side, where forward uses OffsetFunction(25) and SlideOffset(1).
        val enterSpec = W.d_2.o(320, 6, null)
        val enterOffset = SlideOffset(2)
        val enterSlide = A0.c_2(2, enterOffset)
        val enter = V.K_2(V.X_2(null, V.V_2(enterSlide, enterSpec), null, null, null, 61))
        val exit = V.F_2.d(W.d_2.o(320, 6, null), SlideOffset(3))
        val transform = ContentTransform(enter, exit)
        val sizeTransform = a5.m.d(2)
        transform.d = sizeTransform
        return transform
    }
}
