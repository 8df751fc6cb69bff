package cameraprovider

/** CameraX's camera provider, which binds use cases to a lifecycle. */
typealias CameraBinder = androidx.camera.lifecycle.ProcessCameraProvider
