package support

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import runtime.emit

object Toolkit {

    /** Throws IllegalStateException with [message] unless [condition] holds. */
    fun checkState(message: String, condition: Boolean) = check(condition) { message }

    /** [content] shown while [visible], faded and expanded in and out. */
    @Suppress("UNCHECKED_CAST")
    fun animatedVisibility(
        visible: Boolean, modifier: Modifier, scope: Any?, enter: Any?, exit: Any?, label: Any?, content: Any,
        composer: Composer, changed: Int, defaults: Int
    ) = emit(composer) {
        AnimatedVisibility(visible, modifier, content = runtime.content(content))
    }
}
