/*
 * Returns a composable lambda with an AnimatedVisibilityScope receiver, built from an elevation, a
 * time, a title and a description. The lambda never uses that scope. It draws one row that fills
 * its bounds: a fixed icon, then a centre column with the title in semibold over the description,
 * then the time at the end in the colour set's highlight colour. The elevation only sets the
 * shadow depth.
 */
package app.onboarding3

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.LocalColorSet

// Animated entry: icon, title and description in the middle, time at the end.
fun timelineEntryContent(
    elevation: Dp,
    time: String,
    title: String,
    description: String
): @Composable AnimatedVisibilityScope.() -> Unit = {
    Row(
        modifier = Modifier
            .fillMaxSize()
            .shadow(elevation, MaterialTheme.shapes.small)
            .background(
                MaterialTheme.colorScheme.surface,
                RectangleShape
            )
            .padding(horizontal = 12.dp, vertical = 8.dp)
    ) {
        // No size modifier is set, so the icon takes its drawable's intrinsic size.
        Image(
            painter = painterResource(2131231189),
            contentDescription = null,
            modifier = Modifier
        )
        // The icon and time are unweighted and are measured first; weight(1f) then gives this
        // column all the width that is left, so long text wraps here instead of pushing the time
        // out of the row.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .padding(horizontal = 8.dp),
            verticalArrangement = Arrangement.Center
        ) {
            Text(
                text = title,
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.labelMedium.copy(
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold
                )
            )
            // Same 12 sp size as the title; only the font weight tells the two lines apart.
            Text(
                text = description,
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.labelMedium.copy(fontSize = 12.sp)
            )
        }
        // The time keeps its natural width at the row's end. Its colour is read from LocalColorSet
        // during composition, not from MaterialTheme.
        Text(
            text = time,
            modifier = Modifier,
            style = MaterialTheme.typography.labelSmall.copy(
                fontSize = 12.sp,
                fontWeight = FontWeight.Light
            ),
            color = LocalColorSet.current.highlight
        )
    }
}
