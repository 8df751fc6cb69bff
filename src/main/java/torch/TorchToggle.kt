package torch

import androidx.camera.view.CameraController

/** The scanner's torch switch: turns the torch of [controller] off when [torchOn], else on. */
class TorchToggle(private val controller: CameraController, private val torchOn: Boolean, private val kind: Int) : () -> Unit {
    override fun invoke() {
        controller.enableTorch(!torchOn)
    }
}
