package app.support

import androidx.camera.core.CameraSelector

/** The camera a scanner opens (CameraX's selectors). */
object CameraChoice {
    @JvmField
    val DEFAULT_BACK_CAMERA: CameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
}
