/*
 * Stores a button choice and its arguments as plain values, and renders the chosen composable when
 * the instance is invoked inside a composition.
 */
package app.paywall2

import net.zalmevex.android.ui.ActionItem
import net.zalmevex.android.ui.ActionButton
import net.zalmevex.android.ui.OptionRow
import net.zalmevex.android.ui.IconTextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Renders one of four button composables, chosen by [type], with the same arguments.
 * @param type 0 = ActionItem, 1 = ActionButton, 2 = OptionRow, any other value = IconTextButton.
 * @param onClick Callback invoked when the button is clicked.
 */
class TextButtonContent(
    val type: Int,
    val modifier: Modifier,
    val value: String,
    val badge: Int?,
    val enabled: Boolean,
    val onClick: () -> Unit,
) {
    /**
     * Must be called from a composable context. Each branch passes the same five values, so a new
     * style needs a branch taking that same set.
     */
    @Composable
    operator fun invoke() {
        // Any type outside 0 to 2, negative values included, renders IconTextButton; a null badge
        // is passed through unchanged as badgeText.
        when (type) {
            0 -> {
                ActionItem(
                    modifier = modifier,
                    text = value,
                    badgeText = badge,
                    enabled = enabled,
                    onClick = onClick,
                )
            }

            1 -> {
                ActionButton(
                    modifier = modifier,
                    text = value,
                    badgeText = badge,
                    enabled = enabled,
                    onClick = onClick
                )
            }

            2 -> {
                OptionRow(
                    modifier = modifier,
                    text = value,
                    badgeText = badge,
                    enabled = enabled,
                    onClick = onClick
                )
            }

            else -> {
                IconTextButton(
                    modifier = modifier,
                    text = value,
                    badgeText = badge,
                    enabled = enabled,
                    onClick = onClick
                )
            }
        }
    }
}
