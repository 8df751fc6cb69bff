/*
 * Runs once as a coroutine body that binds the camera, installs the frame analyzer and returns.
 * Results arrive later through ML Kit's task listeners, and the mutable states carry them to the
 * Compose screen.
 */
package scanner

import android.content.Context
import androidx.annotation.OptIn
import androidx.camera.core.ExperimentalGetImage
import androidx.camera.core.ImageAnalysis
import androidx.camera.view.LifecycleCameraController
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.common.InputImage
import kotlinx.coroutines.CoroutineScope

/**
 * Starts the QR scanner screen's camera: binds [controller] to [lifecycleOwner] and reads each
 * frame with [scanner]. A code's box goes into [detectedBounds]; a new code's text into
 * [detectedValue] and to [onQrCodeScanned], once per code.
 */
class ScannerSetup(
    private val controller: LifecycleCameraController,
    private val lifecycleOwner: LifecycleOwner,
    private val context: Context,
    private val scanner: BarcodeScanner,
    private val scope: CoroutineScope,
    private val detectedBounds: MutableState<Any?>,
    private val detectedValue: MutableState<Any?>,
    private val torchEnabled: MutableState<Any?>,
    private val onQrCodeScanned: (Any?) -> Unit,
    private val completion: Any?,
) : suspend (CoroutineScope) -> Unit {

    @OptIn(ExperimentalGetImage::class)
    override suspend fun invoke(p1: CoroutineScope) {
        controller.bindToLifecycle(lifecycleOwner)
        // On the main executor, the analyzer, the state writes and onQrCodeScanned all run on the
        // main thread.
        controller.setImageAnalysisAnalyzer(ContextCompat.getMainExecutor(context), ImageAnalysis.Analyzer { image ->
            val mediaImage = image.image
            // A frame without a media image is closed at once, since CameraX delivers no further
            // frames while one stays open.
            if (mediaImage == null) {
                image.close()
                return@Analyzer
            }
            scanner.process(InputImage.fromMediaImage(mediaImage, image.imageInfo.rotationDegrees))
                .addOnSuccessListener { barcodes ->
                    val code = barcodes.firstOrNull()
                    // This is set on every processed frame, so the box is cleared to null when no
                    // code is seen.
                    detectedBounds.value = code?.boundingBox
                    val text = code?.rawValue
                    // Only a text different from the last reported one passes, and detectedValue
                    // is not cleared when a code leaves view. Frames reading A, nothing, A call
                    // onQrCodeScanned once; A, B, A call it three times.
                    if (text != null && text != detectedValue.value) {
                        detectedValue.value = text
                        onQrCodeScanned(text)
                    }
                }
                .addOnCompleteListener { image.close() }
        })
    }
}
