/*
 * Draws one card row: an icon at the start, a column with a bold title above a styled description,
 * and a time label in the accent colour. The three texts are fixed when the class is built, and
 * Content reads them on each composition. Content is an extension on AnimatedVisibilityScope, so
 * it can only be called inside an AnimatedVisibility content block, though its body uses nothing
 * from that scope.
 */
package app.onboarding3

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import theme.LocalColorSet

/**
 * All three values are private and immutable, so showing different text needs a new instance.
 */
internal class AnimatedDetailsContent(
    private val time: String,
    private val title: String,
    private val description: AnnotatedString,
) {

    @Composable
    fun AnimatedVisibilityScope.Content() {
        // The shadow comes before the background, so the surface colour is drawn inside the small
        // shape the shadow clips to. Padding comes last, so it insets the children inside that
        // coloured area by 12dp on each side and 8dp at top and bottom.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .shadow(12.dp, MaterialTheme.shapes.small)
                .background(MaterialTheme.colorScheme.surface)
                .padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Icon
            Image(
                painter = painterResource(2131231189),
                contentDescription = null,
                modifier = Modifier
            )

            // Text content
            Column(
                modifier = Modifier
                    .animateContentSize()
                    .fillMaxHeight(1f)
                    .padding(horizontal = 8.dp),
                verticalArrangement = Arrangement.Center
            ) {
                Text(
                    text = title,
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.SemiBold)
                )
                // wrapContentWidth lets the description measure at its own width instead of being
                // stretched. Because the column has animateContentSize, a longer or shorter
                // description animates the column's size change.
                Text(
                    text = description,
                    modifier = Modifier.wrapContentWidth(),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
            // The time follows the text column directly, since the column has no weight. Its
            // colour comes from LocalColorSet, not the Material colour scheme, and is read at
            // composition.
            Text(
                text = time,
                modifier = Modifier,
                color = LocalColorSet.current.accent,
                style = MaterialTheme.typography.labelMedium
            )
        }
    }

}
