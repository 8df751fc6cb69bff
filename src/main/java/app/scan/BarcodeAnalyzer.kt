/*
 * Feeds CameraX analysis frames to an ML Kit barcode scanner. Each frame is wrapped with its
 * rotation and processed asynchronously. Success goes to a SuccessDispatcher that carries the
 * callbacks and the three MutableState flags, and failure goes to a FailureHandler. A frame with
 * no image is closed at once; otherwise it is closed when the task completes.
 */
package app.scan

import androidx.annotation.OptIn
import androidx.camera.core.ExperimentalGetImage
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.compose.runtime.MutableState
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.common.InputImage
import app.zalmevex.map.DispatchingFunction
import app.location.playservices.SuccessDispatcher
import app.scan.ScanCallback
import app.tasks.FailureHandler

class BarcodeAnalyzer(
    val barcodeScanner: BarcodeScanner,
    val onResult: ScanCallback,
    val active: MutableState<Boolean>,
    val found: MutableState<Boolean>,
    val paused: MutableState<Boolean>,
    val onDetected: (Any?) -> Unit
) : ImageAnalysis.Analyzer {
    @OptIn(ExperimentalGetImage::class)
    override fun analyze(image: ImageProxy) {
        val mediaImage = image.image
        if (mediaImage == null) {
            image.close()
            return
        }

        val rotation = image.imageInfo.rotationDegrees
        val inputImage = InputImage.fromMediaImage(mediaImage, rotation)

        // The ImageProxy stays open until the task completes, because the InputImage reads its
        // media image. Closing it in the complete listener covers success and failure alike and
        // frees CameraX to deliver later frames.
        barcodeScanner.process(inputImage)
            .addOnSuccessListener(
                SuccessDispatcher(
                    DispatchingFunction(onResult, active, found, paused, onDetected, 3),
                    11
                )
            )
            .addOnFailureListener(
                FailureHandler(1)
            )
            .addOnCompleteListener(ImageCloseListener(image, 0))
    }
}
