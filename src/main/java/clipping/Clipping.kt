/*
 * Returns the modifier with its drawing clipped to the given shape.
 */
package clipping

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape

object Clipping {
    fun clip(modifier: Modifier, shape: Shape): Modifier = modifier.clip(shape)
}
