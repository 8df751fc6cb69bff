/*
 * Builds the parts of an endlessly repeating float animation for calls that carry an explicit
 * Composer. infiniteTransition remembers a transition, and tween and repeatable build its spec.
 * animateFloat then runs the spec on that transition and returns the changing value as State.
 */
package transitions

import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.DurationBasedAnimationSpec
import androidx.compose.animation.core.InfiniteRepeatableSpec
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import runtime.produce

object Transitions {

    /**
     * The start delay is always 0, and a null easing falls back to FastOutSlowInEasing; for
     * example, tween(300, mask, null) runs for 300 ms with FastOutSlowIn.
     */
    fun <T> tween(durationMillis: Int, mask: Int, easing: Easing?): TweenSpec<T> =
        androidx.compose.animation.core.tween(durationMillis, 0, easing ?: FastOutSlowInEasing)

    /** [animation] repeated forever, reversing each time. */
    fun <T> repeatable(animation: DurationBasedAnimationSpec<T>, repeatMode: Int, mask: Int): InfiniteRepeatableSpec<T> =
        infiniteRepeatable(animation, RepeatMode.Reverse)

    fun infiniteTransition(label: String, composer: Composer, changed: Int): InfiniteTransition =
        produce(composer) { rememberInfiniteTransition(label) }

    /**
     * The value moves from initialValue to targetValue and back along spec for as long as the
     * transition stays in the composition.
     */
    fun animateFloat(
        transition: InfiniteTransition, initialValue: Float, targetValue: Float, spec: InfiniteRepeatableSpec<Float>,
        label: String, composer: Composer, changed: Int, defaults: Int
    ): State<Float> = produce(composer) { transition.animateFloat(initialValue, targetValue, spec, label) }
}
