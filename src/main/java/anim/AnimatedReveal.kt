/*
 * Enter and exit each pair a vertical slide with a fade, driven by the one offset function.
 */
package anim

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** Shows [content] sliding in vertically (from the given offset) while [visible]. */
@Composable
fun AnimatedReveal(visible: Boolean, modifier: Modifier, initialOffsetY: (Int) -> Int, content: @Composable () -> Unit) {
    // Exit reuses initialOffsetY, so content leaves toward its entry side: returning the full
    // height rises it from below and sinks it back.
    AnimatedVisibility(
        visible = visible,
        modifier = modifier,
        enter = slideInVertically(initialOffsetY = initialOffsetY) + fadeIn(),
        exit = slideOutVertically(targetOffsetY = initialOffsetY) + fadeOut(),
    ) {
        content()
    }
}
