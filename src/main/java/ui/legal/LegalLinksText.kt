/*
 * Builds a centred legal notice from a string resource whose Annotation spans mark the clickable
 * parts. The plain characters are copied, and each of the first two annotations becomes an
 * underlined link over the same range. The first link calls the first callback and the second link
 * calls the other.
 */
package ui.legal

import android.text.Annotation
import android.text.Spanned
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp

/**
 * The legal notice under an action: the first annotated part of the text opens the first link
 * (terms), the second the other (privacy policy). A text without annotations has no links.
 */
@Composable
fun LegalLinksText(textRes: Int, onFirstLinkClick: () -> Unit, onSecondLinkClick: () -> Unit) {
    val context = LocalContext.current
    // The annotated text is rebuilt only when textRes changes.
    val text = remember(textRes) {
        // getText keeps the resource's spans, so annotation tags in the string arrive as
        // Annotation spans; a resource without markup yields plain text.
        val raw = context.getText(textRes)
        val builder = AnnotatedString.Builder()
        // Only the characters are copied, so the resource's other styles are dropped; the span
        // offsets still match because the text itself is unchanged.
        builder.append(raw.toString())
        if (raw is Spanned) {
            val spans = raw.getSpans(0, raw.length, Annotation::class.java)
            // Annotations from the third onward are skipped. For example, spans at 10..15 and
            // 20..34 become links that call onFirstLinkClick and onSecondLinkClick.
            spans.forEachIndexed { index, span ->
                if (index < 2) {
                    val onClick = if (index == 0) onFirstLinkClick else onSecondLinkClick
                    // The annotation's value becomes the link's tag.
                    builder.addLink(
                        LinkAnnotation.Clickable(
                            span.value,
                            TextLinkStyles(SpanStyle(textDecoration = TextDecoration.Underline))
                        ) { onClick() },
                        raw.getSpanStart(span),
                        raw.getSpanEnd(span)
                    )
                }
            }
        }
        builder.toAnnotatedString()
    }
    Text(
        text = text,
        modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 8.dp),
        style = MaterialTheme.typography.bodySmall,
        textAlign = TextAlign.Center
    )
}
