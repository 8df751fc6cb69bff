/*
 * Scans each camera frame for QR codes with an ML Kit scanner limited to that format and passes
 * the raw text of the first code found to the callback; every frame is closed once its scan
 * completes, on success or failure alike.
 */
package qrscanning

import androidx.annotation.OptIn
import androidx.camera.core.ExperimentalGetImage
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage

/** Reads QR codes from the camera frames with ML Kit and hands each code's text on. */
class QrCodeAnalyzer(private val onScanned: (String) -> Unit) : ImageAnalysis.Analyzer {
    private val scanner = BarcodeScanning.getClient(
        BarcodeScannerOptions.Builder().setBarcodeFormats(Barcode.FORMAT_QR_CODE).build()
    )

    @OptIn(ExperimentalGetImage::class)
    override fun analyze(image: ImageProxy) {
        val mediaImage = image.image
        // A frame without an image is closed at once, so that analysis can go on to later frames.
        if (mediaImage == null) {
            image.close()
            return
        }
        scanner.process(InputImage.fromMediaImage(mediaImage, image.imageInfo.rotationDegrees))
            .addOnSuccessListener { codes -> codes.firstOrNull()?.rawValue?.let(onScanned) }
            .addOnCompleteListener { image.close() }
    }
}
