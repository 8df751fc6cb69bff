package app.dispatch2

import android.hardware.camera2.CameraCharacteristics
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.UseCase
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.lifecycle.LifecycleOwner

// The scanner's camera steps (DispatchTask's default kind) under the names it uses.

/** Binds the use cases to the owner's lifecycle on the chosen camera (no use-case group). */
fun ProcessCameraProvider.bind(owner: LifecycleOwner, selector: CameraSelector, group: Any?, vararg useCases: UseCase): Camera =
    bindToLifecycle(owner, selector, *useCases)

/** The camera's hardware details that the scanner reads (whether it has a flash). */
fun Camera.cameraDetails(): CameraDetails? = CameraDetails(mapOf(CameraCharacteristics.FLASH_INFO_AVAILABLE to cameraInfo.hasFlashUnit()))

class CameraDetails(val characteristics: Map<CameraCharacteristics.Key<*>, Any?>)
