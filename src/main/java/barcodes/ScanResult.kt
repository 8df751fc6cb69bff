package barcodes

// ML Kit's barcode under the names the QR step (app.zalmevex.map.DispatchingFunction's default
// branch) reads: the found code and its raw value through barcode.rawValue().
typealias ScanResult = com.google.mlkit.vision.barcode.common.Barcode

val ScanResult.barcode: ScanResult get() = this

fun ScanResult.rawValue(): String? = rawValue
