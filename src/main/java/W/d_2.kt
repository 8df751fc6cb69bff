package W

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.tween
import androidx.compose.ui.unit.IntOffset

/** Compose's tween under R8's name: o(duration, default mask, easing) of the slides' offsets. */
object d_2 {
    fun o(durationMillis: Int, mask: Int, easing: androidx.compose.animation.core.Easing?): TweenSpec<IntOffset> =
        tween(durationMillis, easing = easing ?: FastOutSlowInEasing)
}
