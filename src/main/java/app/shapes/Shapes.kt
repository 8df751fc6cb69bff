/*
 * Builds a shape with all four corners rounded by one dp radius.
 */
package app.shapes

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

object Shapes {
    fun rounded(radius: Int): RoundedCornerShape = RoundedCornerShape(radius.dp)
}
