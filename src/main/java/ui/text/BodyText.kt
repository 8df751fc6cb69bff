/*
 * Two wrappers over Material 3's Text that pass the style, colour and alignment straight through.
 * BodyText also limits the line count and chooses how overflowing text is cut.
 */
package ui.text

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

/** Body text; with autoSize the text is kept to maxLines and ends with an ellipsis. */
@Composable
fun BodyText(
    modifier: Modifier = Modifier,
    text: String,
    style: TextStyle,
    color: Color,
    textAlign: TextAlign,
    autoSize: Boolean = false,
    maxLines: Int = Int.MAX_VALUE
) {
    // Overflowing text is clipped unless autoSize is set. With the default maxLines of
    // Int.MAX_VALUE, an ellipsis appears only when the height limits the text. For example,
    // maxLines = 2 ends a longer text with an ellipsis.
    Text(
        text = text,
        modifier = modifier,
        color = color,
        textAlign = textAlign,
        style = style,
        maxLines = maxLines,
        overflow = if (autoSize) TextOverflow.Ellipsis else TextOverflow.Clip
    )
}

/** Body text with spans and links. */
@Composable
fun AnnotatedBodyText(
    modifier: Modifier = Modifier,
    text: AnnotatedString,
    style: TextStyle,
    color: Color,
    textAlign: TextAlign
) {
    // Styles and links inside the annotated string are drawn on top of the given style.
    Text(text = text, modifier = modifier, color = color, textAlign = textAlign, style = style)
}
