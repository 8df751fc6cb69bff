// Stands in for ML Kit's barcode scanner (com.google.mlkit:barcode-scanning), whose detector is
// native code for Android that no JVM host can load: ZXing decodes the camera frame's luminance
// (an InputImage of a YUV media image, as the scanner's analyzers hand it) for the chosen formats.
package com.google.mlkit.vision.barcode

import android.graphics.Point
import android.graphics.Rect
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.barcode.common.internal.BarcodeSource
import com.google.mlkit.vision.common.InputImage
import com.google.zxing.BarcodeFormat.*
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer

class BarcodeScannerOptions(val formats: Int) {
    class Builder {
        private var formats = Barcode.FORMAT_ALL_FORMATS
        fun setBarcodeFormats(format: Int, vararg more: Int) = apply { formats = more.fold(format) { a, b -> a or b } }
        fun build() = BarcodeScannerOptions(formats)
    }
}

interface BarcodeScanner {
    fun process(image: InputImage): Task<List<Barcode>>
}

object BarcodeScanning {
    /** ZXing's formats in the order of ML Kit's format bits (FORMAT_CODE_128 = 1 ... FORMAT_AZTEC = 4096). */
    private val FORMATS = listOf(CODE_128, CODE_39, CODE_93, CODABAR, DATA_MATRIX, EAN_13, EAN_8, ITF, QR_CODE, UPC_A, UPC_E, PDF_417, AZTEC)

    @JvmStatic
    fun getClient(options: BarcodeScannerOptions): BarcodeScanner = object : BarcodeScanner {
        private val reader = MultiFormatReader().apply {
            setHints(mapOf(DecodeHintType.POSSIBLE_FORMATS to FORMATS.filterIndexed { i, _ -> options.formats == 0 || options.formats and (1 shl i) != 0 }))
        }

        // ML Kit can report several barcodes in one frame and takes the image's rotation into
        // account. This decodes at most one code and ignores rotation, and a frame without a code
        // gives an empty list.
        override fun process(image: InputImage): Task<List<Barcode>> {
            val luma = image.planes!![0]
            val data = ByteArray(luma.rowStride * image.height).also { luma.buffer.duplicate().apply { rewind() }.get(it, 0, minOf(it.size, luma.buffer.limit())) }
            val result = try {
                reader.decodeWithState(BinaryBitmap(HybridBinarizer(PlanarYUVLuminanceSource(data, luma.rowStride, image.height, 0, 0, image.width, image.height, false))))
            } catch (e: ReaderException) {
                return Tasks.forResult(emptyList())
            }
            val corners = result.resultPoints.map { Point(it.x.toInt(), it.y.toInt()) }.toTypedArray()
            return Tasks.forResult(listOf(Barcode(object : BarcodeSource {
                override fun getFormat() = 1 shl FORMATS.indexOf(result.barcodeFormat)
                // Every result here is plain text, with no parsed contact, URL, Wi-Fi or other
                // fields, unlike ML Kit, which classifies the value.
                override fun getValueType() = Barcode.TYPE_TEXT
                override fun getBoundingBox() = Rect(corners.minOf { it.x }, corners.minOf { it.y }, corners.maxOf { it.x }, corners.maxOf { it.y })
                override fun getCalendarEvent(): Barcode.CalendarEvent? = null
                override fun getContactInfo(): Barcode.ContactInfo? = null
                override fun getDriverLicense(): Barcode.DriverLicense? = null
                override fun getEmail(): Barcode.Email? = null
                override fun getGeoPoint(): Barcode.GeoPoint? = null
                override fun getPhone(): Barcode.Phone? = null
                override fun getSms(): Barcode.Sms? = null
                override fun getUrl(): Barcode.UrlBookmark? = null
                override fun getWifi(): Barcode.WiFi? = null
                override fun getDisplayValue(): String = result.text
                override fun getRawValue(): String = result.text
                override fun getRawBytes(): ByteArray? = result.rawBytes
                override fun getCornerPoints() = corners
            })))
        }
    }
}
