/*
 * Draws one of three fixed Compose fragments chosen by kind. Kind 0 is an accent-coloured text,
 * kind 1 is the logo image, and any other kind is a testimonial row of quote images, stars, a name
 * and a text. The companion keeps one instance per kind as TEXT, ICON and HEADER. Because each
 * instance holds only an Int, the same instance can be invoked from any composition.
 */
package paywall

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import net.zalmevex.android.R
import theme.LocalColorSet

class ContentLambda(
    val kind: Int
) {

    @Composable
    operator fun invoke() {
        // Only 0 and 1 are matched; every other value, including HEADER's 2 and negatives, draws
        // the testimonial row.
        when (kind) {

            // ------------------------------------------------
            // Content #1
            // ------------------------------------------------
            0 -> {
                // A literal string, not a resource, so it is not localized. Its colour comes from
                // the LocalColorSet in scope.
                Text(
                    text = "600000000",
                    color = LocalColorSet.current.accent,
                    style = MaterialTheme.typography.titleLarge
                )
            }

            // ------------------------------------------------
            // Content #2
            // ------------------------------------------------
            1 -> {
                // A null contentDescription leaves the image without an accessibility description.
                Image(
                    painter = painterResource(R.drawable.zalmevex_logo),
                    contentDescription = null
                )
            }

            // ------------------------------------------------
            // Content #3
            // ------------------------------------------------
            else -> {
                // Padding is applied to the start, end and bottom but not the top, so the row sits
                // flush against whatever is above it.
                val bodyPadding = 16.dp
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = bodyPadding, end = bodyPadding, bottom = bodyPadding),
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    // Tinted with the same fixed colour as the mirrored image at the end of the
                    // row, so both quote marks match.
                    Image(
                        painter = painterResource(R.drawable.premium),
                        contentDescription = null,
                        colorFilter = ColorFilter.tint(Color(0xFF009580))
                    )

                    // weight(1f) gives the column all the width left after the two quote images
                    // take their intrinsic size.
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Five-star rating row
                        Row {
                            // Each star is 12dp with 4dp padding on every side, making it 20dp
                            // wide, so the five stars span 100dp.
                            repeat(5) {
                                Image(
                                    painter = painterResource(R.drawable.ic_star),
                                    contentDescription = null,
                                    modifier = Modifier
                                        .padding(4.dp)
                                        .size(12.dp)
                                )
                            }
                        }

                        // Bold is applied by copying bodyMedium, so the theme's other text
                        // settings are kept.
                        Text(
                            text = stringResource(R.string.paywall_testimonial_name),
                            modifier = Modifier.padding(4.dp),
                            color = MaterialTheme.colorScheme.onSurface,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Bold)
                        )

                        // Uses the accent colour from LocalColorSet, while the name above uses the
                        // theme's onSurface.
                        Text(
                            text = stringResource(R.string.paywall_testimonial_text),
                            color = LocalColorSet.current.accent,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.labelMedium
                        )
                    }

                    // Mirrored horizontally to close the quote
                    Image(
                        painter = painterResource(R.drawable.premium),
                        contentDescription = null,
                        modifier = Modifier.scale(scaleX = -1f, scaleY = 1f),
                        colorFilter = ColorFilter.tint(Color(0xFF009580))
                    )
                }
            }
        }
    }

    companion object {

        /**
         * Each constant fixes the kind that invoke switches on.
         */
        val TEXT = ContentLambda(
            kind = 0
        )

        val ICON = ContentLambda(
            kind = 1
        )

        val HEADER = ContentLambda(
            kind = 2
        )
    }
}
