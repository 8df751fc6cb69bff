package scanner

/** A barcode the QR scanner found (ML Kit). */
typealias ScanItem = com.google.mlkit.vision.barcode.common.Barcode
