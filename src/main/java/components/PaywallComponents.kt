/*
 * Three Compose building blocks: a filled accent button with an optional leading icon, a one-line
 * text that shrinks its font until it fits, and a pulsing placeholder. The shrinking text keeps
 * its current style in remembered state, and the placeholder drives its own infinite transition;
 * neither hands state back to the caller.
 */
package components

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.isSpecified
import theme.AppColors

/** The app's filled button: an optional icon before the text, in the accent colour. */
@Composable
fun ActionButton(modifier: Modifier, text: String, icon: Int?, enabled: Boolean, onClick: () -> Unit) {
    Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        colors = ButtonDefaults.buttonColors(containerColor = AppColors.Accent, contentColor = AppColors.OnAccent)
    ) {
        // A null icon leaves only the text; with an icon, an 8 dp spacer separates it from the
        // text.
        if (icon != null) {
            Icon(painterResource(icon), contentDescription = null)
            Spacer(Modifier.width(8.dp))
        }
        Text(text)
    }
}

/** One line of text whose font shrinks by a tenth at a time until it fits the width. */
@Composable
fun StyledText(modifier: Modifier, text: String, style: TextStyle, color: Color, textAlign: TextAlign) {
    // Keyed on style, so a new style from the caller restarts shrinking from full size; otherwise
    // the shrunk copy survives recomposition.
    var textStyle by remember(style) { mutableStateOf(style) }
    Text(
        text = text,
        modifier = modifier,
        color = color,
        textAlign = textAlign,
        maxLines = 1,
        softWrap = false,
        style = textStyle,
        onTextLayout = { result ->
            if (result.didOverflowWidth && textStyle.fontSize.isSpecified) {
                // Each overflowing layout scales the size by 0.9 and lays out again, so 20 sp
                // becomes 18, then 16.2, until the text fits; an unspecified size is left as it
                // is.
                textStyle = textStyle.copy(fontSize = textStyle.fontSize * 0.9f)
            }
        }
    )
}

/** [content] pulsing in and out of view while the real content loads. */
@Composable
fun LoadingPlaceholder(content: @Composable () -> Unit) {
    // Alpha runs from 0.3 to 1 over 800 ms and back again, for as long as the placeholder is
    // composed.
    val alpha by rememberInfiniteTransition(label = "placeholder").animateFloat(
        initialValue = 0.3f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(800), RepeatMode.Reverse),
        label = "alpha"
    )
    Box(Modifier.padding(bottom = 16.dp).alpha(alpha)) { content() }
}
