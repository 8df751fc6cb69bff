/*
 * Holds three fixed composable lambdas as values of one object, each usable wherever a
 * `@Composable () -> Unit` slot is expected. They share nothing beyond reading the current theme.
 * SCREEN_CONTENT shows a title-styled line of text and ICON_CONTENT a single back-arrow image.
 * BOX_CONTENT lays out a 60dp banner row: a tinted image at each end, and between them five stars
 * above a centered highlighted caption.
 */
package app.paywall3

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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
import theme.ColorSetLocal
import theme.HighlightTextColor
import theme.TextColor
import components.StyledText

internal object ComposeContentLambda {

    /**
     * The text is a literal rather than a string resource, so it stays the same in every locale.
     */
    val SCREEN_CONTENT: @Composable () -> Unit = {
        val typography = MaterialTheme.typography
        val colorSet = ColorSetLocal.current
        Text(
            text = "600000000",
            color = TextColor,
            style = typography.titleLarge,
        )
    }

    /**
     * With a null content description, accessibility services treat the arrow as decorative and do
     * not announce it.
     */
    val ICON_CONTENT: @Composable () -> Unit = {
        Image(
            painter = painterResource(R.drawable.ic_back_arrow_round),
            contentDescription = null,
        )
    }

    /**
     * The row takes the full width at a fixed 60dp height, with 16dp inset on both sides, and
     * centers every child vertically.
     */
    val BOX_CONTENT: @Composable () -> Unit = {
        Row(
            modifier = Modifier
                .fillMaxWidth(1f)
                .height(60.dp)
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // ColorFilter.tint replaces the drawable's own colors with the given color and keeps
            // its alpha, so the side images and stars all share one color.
            Image(
                painter = painterResource(2131231328),
                contentDescription = null,
                colorFilter = ColorFilter.tint(Color(0xFFF5D471)),
            )

            // weight(1f) gives the column all the width left after both side images are measured,
            // so the images keep their natural size and the middle stretches.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Row {
                    // The size comes before the padding, so each star slot is 24dp wide and the
                    // drawing inside is 24 − 2 × 4 = 16dp; five slots make a 120dp row.
                    repeat(5) {
                        Image(
                            painter = painterResource(R.drawable.ic_round_star_24),
                            contentDescription = null,
                            modifier = Modifier
                                .size(24.dp)
                                .padding(horizontal = 4.dp),
                            colorFilter = ColorFilter.tint(Color(0xFFF5D471)),
                        )
                    }
                }

                // The arguments are modifier, text, style, color and alignment. The 8dp top
                // padding separates the caption from the stars, and the style is bodyMedium at
                // weight 600.
                StyledText(
                    Modifier.padding(top = 8.dp, bottom = 4.dp),
                    stringResource(2131886084),
                    MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.W600),
                    HighlightTextColor,
                    textAlign = TextAlign.Center,
                )
            }

            // Same image as on the left, mirrored horizontally
            Image(
                painter = painterResource(2131231328),
                contentDescription = null,
                modifier = Modifier.scale(scaleX = -1f, scaleY = 1f),
                colorFilter = ColorFilter.tint(Color(0xFFF5D471)),
            )
        }
    }
}
