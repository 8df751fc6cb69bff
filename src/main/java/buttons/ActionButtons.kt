/*
 * Draws the app's ActionButton through the given composer, passing along the modifier, label,
 * optional icon, enabled state and click handler.
 */
package buttons

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import components.ActionButton
import runtime.emit

object ActionButtons {
    fun actionButton(
        modifier: Modifier, text: String, color: Long, icon: Int?, enabled: Boolean, onClick: () -> Unit,
        composer: Composer, changed: Int, defaults: Int
    ) = emit(composer) { ActionButton(modifier, text, icon, enabled, onClick) }
}
