package text

import android.text.Spanned
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.AnnotatedString
import textutil.toAnnotatedString

/** Styled resource text for Compose, links in the given colour (textutil.toAnnotatedString). */
object AnnotatedStringHelper {

    @JvmStatic
    fun toAnnotated(text: Spanned, linkColor: Brush?): AnnotatedString =
        text.toAnnotatedString((linkColor as? SolidColor)?.value)
}
