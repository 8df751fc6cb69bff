package util

/** The keyboard helper under the name the phone-number view imports. */
typealias ViewUtils = keyboard.KeyboardUtils
