package dialog

import app.core2.ProxyHolder
import scanner.ScanItem

// The names the scanner's result callback (CallbackLambda's last kind) reads: the barcode's text
// (its raw value) and the analyzer holder's callback (the holder's target).
internal val ScanItem.holder: ScanItem
    get() = this

internal fun ScanItem.getTextData(): String? = rawValue

internal val ProxyHolder.callback: Any?
    get() = target
