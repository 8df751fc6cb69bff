/*
 * Shows a centred column with a spinner above a padded text while visible, and draws nothing
 * otherwise.
 */
package ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** While [visible], a spinner with [text] under it over the screen. */
@Composable
fun errorMessage(visible: Boolean, text: String) {
    // When visible is false no nodes are emitted, so the column takes no space at all.
    if (visible) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            CircularProgressIndicator()
            Text(text = text, modifier = Modifier.padding(16.dp), style = MaterialTheme.typography.bodyLarge)
        }
    }
}
