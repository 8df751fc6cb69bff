/*
 * Rounds a Compose Rect's edges to whole pixels, giving an IntRect.
 */
package app.rounding

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.roundToIntRect

object RectRounding {
    fun toIntBox(rect: Rect): IntRect = rect.roundToIntRect()
}
