/*
 * Draws text that shrinks its font until it fits. Each layout that overflows lowers the stored
 * style's font size by 10%, which recomposes the text and lays it out again.
 */
package widgets

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign

/** A text whose font shrinks by 10% while it does not fit (maxLines 0: no line limit). */
@Composable
fun AutoSizeText(modifier: Modifier, text: String, style: TextStyle, color: Color, softWrap: Boolean, textAlign: TextAlign, maxLines: Int) =
    AutoSizeTitle(modifier, AnnotatedString(text), style, color, softWrap, textAlign, maxLines)

@Composable
fun AutoSizeTitle(modifier: Modifier, text: AnnotatedString, style: TextStyle, color: Color, softWrap: Boolean, textAlign: TextAlign, maxLines: Int) {
    // The scaled style starts again from the given style whenever the text or the style changes.
    var scaledStyle by remember(text, style) { mutableStateOf(style) }
    // A maxLines of 0 or less means no limit. Starting at 18 sp with overflow, the size goes to
    // 16.2 sp, then 14.58 sp, and so on until a layout fits.
    Text(
        text = text,
        modifier = modifier,
        color = color,
        textAlign = textAlign,
        softWrap = softWrap,
        maxLines = if (maxLines > 0) maxLines else Int.MAX_VALUE,
        style = scaledStyle,
        onTextLayout = { if (it.hasVisualOverflow) scaledStyle = scaledStyle.copy(fontSize = scaledStyle.fontSize * 0.9f) },
    )
}
