/*
 * Defines two composable row-content lambdas, each showing one string resource as Text with theme
 * typography; the outlined variant also sets a theme color.
 */
package app.onboarding2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

val buttonContent: @Composable RowScope.() -> Unit = {
    Text(
        stringResource(2131886341),
        style = MaterialTheme.typography.j
    )
}

val outlinedButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        stringResource(2131886864),
        color = MaterialTheme.colors.q,
        style = MaterialTheme.typography.k
    )
}
