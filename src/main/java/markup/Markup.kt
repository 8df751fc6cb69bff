package markup

import android.text.Spanned
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import app.text.AnnotatedText

/** This remote-config text with each occurrence of [highlight] in bold. */
fun String.render(highlight: String): AnnotatedString = AnnotatedText.highlight(this, highlight)

/** A string resource's styled text as Compose text; [base] styles the whole text when given. */
fun Spanned.toAnnotatedString(base: SpanStyle?): AnnotatedString = AnnotatedText.fromSpanned(this, base)
