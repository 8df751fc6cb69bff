package ui.compose

import androidx.compose.material3.Text
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import composition.emit

// Material 3's text and typography under R8's names, as the lowered permission screen uses them.

/** The typography's title style (titleMedium). */
val Typography.h: TextStyle get() = titleMedium

object M0_2 {
    val a: ProvidableCompositionLocal<Typography> = TypographyLocal.local
}

/** The composition's context (LocalContext) under the name the lowered screens read. */
object AndroidCompositionLocals_androidKt {
    val b = LocalContext
}

object I0_2 {
    /**
     * A text. R8 left the arguments that the screens pass; the mask marks those at their
     * defaults (bit 2 the colour, bit 9 the alignment).
     */
    fun b(
        text: String, modifier: Modifier, color: Long, fontSize: Long, letterSpacing: Long, decoration: Any?,
        align: TextAlign?, lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int, style: TextStyle,
        composer: Composer, changed: Int, changed1: Int, defaults: Int
    ) = emit(composer) {
        Text(
            text = text,
            modifier = modifier,
            color = if (defaults and 4 != 0) Color.Unspecified else Color(color.toULong()),
            textAlign = if (defaults and 512 != 0) null else align,
            style = style,
        )
    }
}
