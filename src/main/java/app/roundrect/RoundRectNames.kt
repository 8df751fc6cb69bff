/*
 * Reads the horizontal and vertical parts of a Compose CornerRadius.
 */
package app.roundrect

import androidx.compose.ui.geometry.CornerRadius

object CornerRadii {
    fun x(radius: CornerRadius): Float = radius.x
    fun y(radius: CornerRadius): Float = radius.y
}
