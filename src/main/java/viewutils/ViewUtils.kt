package viewutils

/** View helpers of the map page under the name it calls: the keyboard helper. */
typealias ViewUtils = keyboard.KeyboardUtils
