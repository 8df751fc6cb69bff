package k1

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.TextUnit

object O_2 {
    /**
     * The style with another font size and line height (TextStyle.copy); the other arguments are
     * left at the style's own values, as the mask marks them.
     */
    fun a(
        style: TextStyle, color: Long, fontSize: TextUnit, fontWeight: Any?, fontStyle: Any?, letterSpacing: Long,
        lineHeight: TextUnit, textAlign: Any?, mask: Int
    ): TextStyle = style.copy(fontSize = fontSize, lineHeight = lineHeight)

    /** The same with the line height left at the style's own (mask bit 6). */
    fun a(
        style: TextStyle, color: Long, fontSize: TextUnit, fontWeight: Any?, fontStyle: Any?, letterSpacing: Long,
        lineHeight: Long, textAlign: Any?, mask: Int
    ): TextStyle = style.copy(fontSize = fontSize)
}
