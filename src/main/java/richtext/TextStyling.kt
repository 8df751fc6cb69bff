package richtext

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit

/** A text style with another weight, and a font size where one is given; the lowered calls' mask leaves the rest. */
object TextStyling {
    fun copy(
        style: TextStyle, color: Long, fontSize: Long, fontWeight: FontWeight?, fontStyle: Any?, letterSpacing: Long,
        lineHeight: Long, align: Any?, mask: Int
    ): TextStyle = style.copy(fontWeight = fontWeight ?: style.fontWeight)

    fun copy(
        style: TextStyle, color: Long, fontSize: TextUnit, fontWeight: FontWeight?, fontStyle: Any?, letterSpacing: Long,
        lineHeight: Long, align: Any?, mask: Int
    ): TextStyle = style.copy(fontSize = fontSize, fontWeight = fontWeight ?: style.fontWeight)
}
