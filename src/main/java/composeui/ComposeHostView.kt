package composeui

import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy

/** Compose's host view and its disposal strategies under the names the welcome screen uses. */
typealias ComposeHostView = ComposeView

object CompositionStrategy {
    val ON_DETACH: ViewCompositionStrategy = ViewCompositionStrategy.DisposeOnDetachedFromWindow
}
