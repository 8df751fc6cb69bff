package androidx.compose.foundation

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape

/** Foundation's background and clickable modifiers under R8's names (the bundled a_2.java copy stays out). */
object a_2 {
    /** The background in the packed colour [color], in [shape]. */
    fun b(modifier: Modifier, color: Long, shape: Shape): Modifier = modifier.background(Color(color.toULong()), shape)

    /** Clickable; the mask marks the arguments left at their defaults (bit 0 enabled, bit 1 the label). */
    fun d(modifier: Modifier, enabled: Boolean, label: String?, onClick: () -> Unit, mask: Int): Modifier =
        modifier.clickable(if (mask and 1 != 0) true else enabled, if (mask and 2 != 0) null else label, onClick = onClick)
}
