package core

import android.graphics.Rect

/** An image analysis use case's crop: the view port's rectangle, null when none is set. */
interface FrameAnalysis {
    val cropRect: Rect?
}
