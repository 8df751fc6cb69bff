package app.roundrect

import androidx.compose.ui.geometry.CornerRadius

typealias RoundedRect = androidx.compose.ui.geometry.RoundRect

object CornerRadii {
    fun x(radius: CornerRadius): Float = radius.x
    fun y(radius: CornerRadius): Float = radius.y
}
