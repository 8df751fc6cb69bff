/*
 * Draws the welcome offer as a full-width, clickable strip in the brand colour, with centred text
 * in onBrand.
 */
package ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import net.zalmevex.android.R
import theme.AppColors

/** The banner over the welcome plans. */
@Composable
fun WelcomeBanner(onClick: () -> Unit) {
    // Modifier order matters here. The first padding leaves 12 dp outside the background, below
    // the strip. Clicks cover the coloured area, and the last 8 dp of padding lies inside it,
    // around the text.
    Text(
        text = stringResource(R.string.welcome_offer),
        modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp)
            .background(AppColors.brand, MaterialTheme.shapes.small).clickable(onClick = onClick).padding(8.dp),
        color = AppColors.onBrand,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.titleMedium,
    )
}
