package app.text

import android.graphics.Typeface
import android.text.Spanned
import android.text.style.StyleSpan
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.FontStyle

/** Paywall subtitles as Compose text: a highlighted part in bold, or a resource's styled text. */
object AnnotatedText {

    /** [text] with each occurrence of [part] in bold. */
    fun highlight(text: String, part: String): AnnotatedString {
        val builder = AnnotatedString.Builder(text)
        if (part.isNotEmpty()) {
            var start = text.indexOf(part)
            while (start >= 0) {
                builder.addStyle(SpanStyle(fontWeight = FontWeight.Bold), start, start + part.length)
                start = text.indexOf(part, start + part.length)
            }
        }
        return builder.toAnnotatedString()
    }

    /** [spanned]'s text with its bold and italic spans; [base] styles the whole text when given. */
    fun fromSpanned(spanned: Spanned, base: SpanStyle?): AnnotatedString {
        val builder = AnnotatedString.Builder(spanned.toString())
        if (base != null) builder.addStyle(base, 0, spanned.length)
        for (span in spanned.getSpans(0, spanned.length, StyleSpan::class.java)) {
            val style = when (span.style) {
                Typeface.BOLD -> SpanStyle(fontWeight = FontWeight.Bold)
                Typeface.ITALIC -> SpanStyle(fontStyle = FontStyle.Italic)
                Typeface.BOLD_ITALIC -> SpanStyle(fontWeight = FontWeight.Bold, fontStyle = FontStyle.Italic)
                else -> continue
            }
            builder.addStyle(style, spanned.getSpanStart(span), spanned.getSpanEnd(span))
        }
        return builder.toAnnotatedString()
    }

    /** The non-payers paywall's name for [highlight]. */
    fun highlightedTitle(text: String, part: String): AnnotatedString = highlight(text, part)
}
