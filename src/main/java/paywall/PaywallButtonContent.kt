/*
 * Holds the paywall's two button contents, which default to subscribe and skip texts styled from
 * the Material theme.
 */
package paywall

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import net.zalmevex.android.R

/**
 * Each slot is a composable RowScope lambda, so copy can replace one slot while the other keeps
 * its default.
 */
data class PaywallButtonContent(
    val primaryButton: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.alert_subscribe),
            style = MaterialTheme.typography.bodyLarge
        )
    },
    val outlinedButton: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.otp_skip),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyMedium
        )
    }
)
