/*
 * Compose colour helpers: two fixed colours, a copy with a new alpha, and colours from packed ARGB
 * numbers.
 */
package graphics

import androidx.compose.ui.graphics.Color

object ColorConstants {
    val transparent = Color.Transparent
    val white = Color.White
    fun withAlpha(color: Color, alpha: Float): Color = color.copy(alpha = alpha)
}

object Colors {
    fun colorFromLong(argb: Long): Color = Color(argb)
    fun colorFromInt(argb: Int): Color = Color(argb)
}
