package composeui

import androidx.compose.ui.platform.ViewCompositionStrategy

/** Compose's disposal strategies under the names the welcome screen uses. */
object CompositionStrategy {
    val ON_DETACH: ViewCompositionStrategy = ViewCompositionStrategy.DisposeOnDetachedFromWindow
}
