package app.camera

import androidx.camera.view.CameraController
import androidx.compose.runtime.MutableState

/** The scanner's torch switch (kind 1): the switch's state is kept and the camera's torch follows it. */
class CameraStateToggle(val kind: Int, val controller: CameraController?, val state: MutableState<Any?>) : (Boolean) -> Unit {
    override fun invoke(on: Boolean) {
        state.value = on
        controller?.enableTorch(on)
    }
}
