package textutil

import android.graphics.Typeface
import android.text.Spanned
import android.text.style.StyleSpan
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration

/**
 * The styled text of a string resource for Compose: bold and italic runs keep their style,
 * underlined runs and links are underlined, and links take [linkColor] when one is given.
 */
fun Spanned.toAnnotatedString(linkColor: Color?): AnnotatedString {
    val builder = AnnotatedString.Builder(toString())
    for (span in getSpans(0, length, Any::class.java)) {
        val style = when (span) {
            is StyleSpan -> when (span.style) {
                Typeface.BOLD -> SpanStyle(fontWeight = FontWeight.Bold)
                Typeface.ITALIC -> SpanStyle(fontStyle = FontStyle.Italic)
                Typeface.BOLD_ITALIC -> SpanStyle(fontWeight = FontWeight.Bold, fontStyle = FontStyle.Italic)
                else -> null
            }
            is UnderlineSpan -> SpanStyle(textDecoration = TextDecoration.Underline)
            is URLSpan -> SpanStyle(color = linkColor ?: Color.Unspecified, textDecoration = TextDecoration.Underline)
            else -> null
        }
        if (style != null) builder.addStyle(style, getSpanStart(span), getSpanEnd(span))
    }
    return builder.toAnnotatedString()
}
