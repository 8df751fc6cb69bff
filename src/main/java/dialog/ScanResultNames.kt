package dialog

import app.core2.ProxyHolder
import com.google.mlkit.vision.barcode.common.Barcode

// The names the scanner's result callback (CallbackLambda's last kind) reads: the barcode's text
// (its raw value) and the analyzer holder's callback (the holder's target).
internal val Barcode.holder: Barcode
    get() = this

internal fun Barcode.getTextData(): String? = rawValue

internal val ProxyHolder.callback: Any?
    get() = target
