/*
 * Renders a button label inside a Row, styled with the current theme's bodyLarge text style while
 * keeping any styling carried by the annotated string.
 */
package app.paywall2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString

// Button label drawn with the theme's typography
@Composable
fun RowScope.ButtonText(btnText: AnnotatedString) {
    val typo = MaterialTheme.typography
    Text(text = btnText, style = typo.bodyLarge)
}
