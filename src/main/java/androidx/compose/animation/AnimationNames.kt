package androidx.compose.animation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import runtime.emit

/** R8's name of AnimatedVisibility as the lowered screens call it (b: visible, modifier, enter, exit, label, content). */
object a_2 {
    @Suppress("UNCHECKED_CAST")
    fun b(
        visible: Boolean, modifier: Modifier?, enter: EnterTransition, exit: ExitTransition?, label: String?, content: Any,
        composer: Composer, changed: Int, defaults: Int
    ) = emit(composer) {
        AnimatedVisibility(
            visible, modifier ?: Modifier, enter, exit ?: (fadeOut() + shrinkOut()), label ?: "AnimatedVisibility",
            runtime.content(content)
        )
    }
}
