package app.scan

import E.f0_2
import E.z_2
import app.zalmevex.map.DispatchingFunction
import app.location.playservices.SuccessDispatcher
import app.scan.ScanCallback
import app.tasks.FailureHandler
import q0.U_2

class BarcodeAnalyzer(
    val barcodeScanner: f9.a_2,
    val onResult: ScanCallback,
    val active: U_2,
    val found: U_2,
    val paused: U_2,
    val onDetected: (Any?) -> Unit
) : z_2 {
    override fun j(image: f0_2) {
        val mediaImage = image.J()
        // Frames without a media image are closed immediately and never sent to the scanner.
        if (mediaImage == null) {
            image.close()
            return
        }

        val rotation = image.c.b()
        // Closing is left to the complete listener, which fires after both success and failure.
        val inputImage = j9.a_2.a(mediaImage, rotation)

        (barcodeScanner as i9.a_2).n(inputImage)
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
