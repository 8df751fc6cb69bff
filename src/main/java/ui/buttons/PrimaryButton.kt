/*
 * Draws a Material 3 button that fills the width, inset 20 dp on each side, with a text label.
 */
package ui.buttons

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The screen's main action: a full-width button with its label. */
@Composable
fun PrimaryButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // The caller's modifier comes first, so the fill and inset are added after it.
    Button(onClick = onClick, modifier = modifier.fillMaxWidth().padding(horizontal = 20.dp)) {
        Text(text)
    }
}
