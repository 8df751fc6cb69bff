package v6

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

object d_2 {
    /** The size in sp. */
    fun K(value: Int): TextUnit = value.sp
}
