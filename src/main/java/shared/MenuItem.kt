/*
 * Draws one menu row; the background is painted first, then the click area, then 12 dp of padding
 * inside it, so the whole coloured row, padding included, takes taps.
 */
package shared

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/** A menu row: an optional icon and its text, clickable while enabled. */
@Composable
fun MenuItem(modifier: Modifier, text: String, background: Color, iconRes: Int?, enabled: Boolean, onClick: () -> Unit) {
    Row(
        modifier = modifier.background(background).clickable(enabled = enabled, onClick = onClick).padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With no icon resource the icon and its spacer are both skipped, so the text starts right
        // after the padding.
        if (iconRes != null) {
            // A null description marks the icon as decoration, so screen readers read only the
            // text.
            Icon(painter = painterResource(iconRes), contentDescription = null)
            Spacer(modifier = Modifier.width(12.dp))
        }
        Text(text = text, style = MaterialTheme.typography.bodyLarge)
    }
}
