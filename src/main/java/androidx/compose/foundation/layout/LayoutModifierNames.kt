/*
 * Wraps foundation-layout's padding, size and z-index modifiers so callers can pass plain Float
 * numbers, read as dp except for the fill fractions and the z-index. b_2 builds padding and c_2
 * sizing. In b_2's masked calls, each set bit replaces its argument with 0.dp.
 */
package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.unit.dp

// R8's names of foundation-layout's PaddingKt (b_2) and SizeKt (c_2) that the lowered screens
// call; the mask bits mark the arguments left at their defaults.

object b_2 {
    fun c(all: Float): PaddingValues = PaddingValues(all.dp)

    fun e(modifier: Modifier): Modifier = modifier.navigationBarsPadding()

    fun g(modifier: Modifier, all: Float): Modifier = modifier.padding(all.dp)

    fun h(modifier: Modifier, horizontal: Float, vertical: Float): Modifier = modifier.padding(horizontal.dp, vertical.dp)

    /**
     * Example: mask 2 with horizontal 8 and vertical 4 gives 8.dp on the left and right and 0.dp
     * on the top and bottom.
     */
    fun i(modifier: Modifier, horizontal: Float, vertical: Float, mask: Int): Modifier = modifier.padding(
        if (mask and 1 != 0) 0.dp else horizontal.dp,
        if (mask and 2 != 0) 0.dp else vertical.dp
    )

    fun j(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float): Modifier =
        modifier.padding(start.dp, top.dp, end.dp, bottom.dp)

    /**
     * Bits 1, 2, 4 and 8 zero start, top, end and bottom in turn, so mask 5 keeps only the top and
     * bottom values.
     */
    fun k(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float, mask: Int): Modifier = modifier.padding(
        if (mask and 1 != 0) 0.dp else start.dp,
        if (mask and 2 != 0) 0.dp else top.dp,
        if (mask and 4 != 0) 0.dp else end.dp,
        if (mask and 8 != 0) 0.dp else bottom.dp
    )
}

object c_2 {
    /**
     * One shared fillMaxSize modifier on an empty chain, made once when c_2 is first loaded.
     */
    val c: Modifier = Modifier.fillMaxSize()

    fun a(modifier: Modifier, minWidth: Float, minHeight: Float): Modifier = modifier.defaultMinSize(minWidth.dp, minHeight.dp)

    /**
     * The fraction is a share of the available height from 0 to 1, not a dp value.
     */
    fun b(modifier: Modifier, fraction: Float): Modifier = modifier.fillMaxHeight(fraction)

    fun c(modifier: Modifier, fraction: Float): Modifier = modifier.fillMaxWidth(fraction)

    fun d(modifier: Modifier, height: Float): Modifier = modifier.height(height.dp)

    fun h(modifier: Modifier, size: Float): Modifier = modifier.size(size.dp)

    fun l(width: Float): Modifier = Modifier.width(width.dp)

    fun n(modifier: Modifier): Modifier = modifier.wrapContentSize()

    fun o(modifier: Modifier, mask: Int): Modifier = modifier.wrapContentWidth()

    /** The drawing order among siblings (Modifier.zIndex, which R8 merged into this class). */
    fun o(modifier: Modifier, zIndex: Float): Modifier = modifier.zIndex(zIndex)
}
