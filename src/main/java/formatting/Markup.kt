package formatting

import android.text.Spanned
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import textutil.toAnnotatedString as styledText

/** Styled resource text for Compose (textutil.toAnnotatedString). */
fun Spanned.toAnnotatedString(linkColor: Color?): AnnotatedString = styledText(linkColor)
