/*
 * Draws a row with a location pin on each side of a centred block of five dots, a title and a
 * message, and the caller's progress value fades the whole row in. Once progress passes 0.99, a
 * coroutine raises a remembered counter step by step. Each dot fades toward full opacity when its
 * index is at or below that counter. After the last step the job calls onDone, so the caller
 * learns when the dots have finished.
 */
package app.onboarding3

import androidx.annotation.StringRes
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import net.zalmevex.android.R
import theme.AppTheme

@Composable
fun LoadingDotsComposable(
    progress: State<Float>,
    onDone: () -> Unit,
    @StringRes titleRes: Int,
    @StringRes messageRes: Int
) {
    // RepeatedIncrementJob also steps five times, so the counter ends at 4 and lights indices 0..4
    // just as onDone fires.
    val dotCount = 5

    Row(
        modifier = Modifier
            .alpha(progress.value)
            .fillMaxWidth()
            .padding(horizontal = 24.dp)
    ) {

        Image(
            painter = painterResource(R.drawable.location_pin),
            contentDescription = null
        )

        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            // index of the last shown dot, -1 until the first one appears
            val visibleDots = remember { mutableIntStateOf(-1) }

            // The effect enters composition only once progress exceeds 0.99. Because it is keyed
            // on Unit, it starts once and is not restarted by later recompositions while it stays
            // in composition.
            if (progress.value > 0.99f) {
                LaunchedEffect(Unit) {
                    RepeatedIncrementJob(onDone, visibleDots).run()
                }
            }

            //Dots
            Row {

                repeat(dotCount) { index ->
                    val dotAlpha by animateFloatAsState(
                        targetValue = if (index <= visibleDots.intValue) 1f else 0f,
                        animationSpec = tween(200)
                    )

                    Image(
                        painter = painterResource(
                            R.drawable.radio_button_checked
                        ),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(horizontal = 4.dp)
                            .alpha(dotAlpha)
                    )
                }
            }

            Text(
                text = stringResource(titleRes),
                modifier = Modifier.padding(top = 12.dp, bottom = 4.dp),
                color = MaterialTheme.colorScheme.onSurface,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleSmall
            )

            Text(
                text = stringResource(messageRes),
                color = AppTheme.colors.secondaryText,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.labelMedium
            )
        }

        Image(
            painter = painterResource(R.drawable.location_pin),
            contentDescription = null,
            modifier = Modifier.scale(-1f, 1f)
        )
    }
}
