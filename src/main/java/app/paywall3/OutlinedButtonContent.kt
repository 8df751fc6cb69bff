/*
 * Supplies the row content for an outlined button: one text label read from a string resource,
 * using the theme's onSurface color and bodyMedium typography.
 */
package app.paywall3

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import net.zalmevex.android.R

object OutlinedButtonContent {
    val content: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.continue_with_google),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
