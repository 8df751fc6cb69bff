/*
 * Short names for the Compose semantics keys a node walk reads: disabled, invisible, vertical
 * scroll range and scroll-by.
 */
package app.semantics

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties

object NodeProperties {
    val disabled = SemanticsProperties.Disabled
    val hidden = SemanticsProperties.InvisibleToUser
    val verticalRange = SemanticsProperties.VerticalScrollAxisRange
}

object NodeActions {
    val scrollBy = SemanticsActions.ScrollBy
}
