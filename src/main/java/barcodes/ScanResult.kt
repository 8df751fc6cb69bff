package barcodes

import com.google.mlkit.vision.barcode.common.Barcode

// ML Kit's barcode under the names the QR step (app.zalmevex.map.DispatchingFunction's default
// branch) reads: the found code and its raw value through barcode.rawValue().
val Barcode.barcode: Barcode get() = this

fun Barcode.rawValue(): String? = rawValue
