/*
 * Draws a checkbox row whose full width is the touch target and which reports the opposite of its
 * current value.
 */
package app.deleteaccount

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Checkbox
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun ToggleContent(checked: Boolean, onSelect: (Boolean) -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onSelect(!checked) }
            .padding(horizontal = 24.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // onCheckedChange is null, so the checkbox itself takes no clicks. Taps go to the row's
        // clickable, which passes !checked to onSelect.
        Checkbox(checked = checked, onCheckedChange = null)
    }
}
