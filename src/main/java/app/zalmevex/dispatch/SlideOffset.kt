package app.zalmevex.dispatch

import androidx.compose.animation.ContentTransform
import androidx.compose.animation.SizeTransform

/** The upsell slides' horizontal offsets: 1 (forward exit) and 2 (backward enter) to the left, 3 (backward exit) to the right. */
class SlideOffset(private val kind: Int) : (Int) -> Int {
    override fun invoke(width: Int): Int = if (kind == 3) width else -width
}

/** The transform's size transform (R8's d), as SlideTransitionSpec sets it. */
var ContentTransform.d: SizeTransform?
    get() = sizeTransform
    set(value) {
        ContentTransforms.setSizeTransform(this, value)
    }
