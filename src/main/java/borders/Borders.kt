/*
 * Draws a border that follows a shape, taking its width as a plain float that is read as dp.
 */
package borders

import androidx.compose.foundation.border
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

object Borders {
    /**
     * A width of 2f becomes 2.dp, so the border scales with screen density.
     */
    fun border(modifier: Modifier, width: Float, color: Color, shape: Shape): Modifier = modifier.border(width.dp, color, shape)
}
