package core

import android.graphics.Rect

/** CameraX's analyzer, frame and closing reader under the names app.listeners.CallbackDispatcher uses. */
typealias FrameAnalyzer = androidx.camera.core.ImageAnalysis.Analyzer
typealias ImageFrame = androidx.camera.core.ImageProxy
typealias ClosingImageReader = androidx.camera.core.SafeCloseImageReaderProxy

/** An image analysis use case's crop: the view port's rectangle, null when none is set. */
interface FrameAnalysis {
    val cropRect: Rect?
}
