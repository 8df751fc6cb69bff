package A0

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize

/** slideInHorizontally's offset under R8's name: the horizontal offset for the content's width (kind 2). */
class c_2(private val kind: Int, private val offsetX: (Int) -> Int) : (IntSize) -> IntOffset {
    override fun invoke(size: IntSize): IntOffset = IntOffset(offsetX(size.width), 0)
}
