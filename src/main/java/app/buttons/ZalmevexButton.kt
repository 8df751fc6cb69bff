/*
 * Draws the app's main filled button by passing its four arguments unchanged to PrimaryButton.
 */
package app.buttons

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.maps.PrimaryButton

/** The app's filled main button (app.maps.PrimaryButton). */
@Composable
fun ZalmevexButton(modifier: Modifier, text: String, enabled: Boolean, onClick: () -> Unit) {
    PrimaryButton(modifier = modifier, text = text, enabled = enabled, onClick = onClick)
}
