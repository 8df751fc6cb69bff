package app.compat

/** The API level whose font matching AppUtils.findBestFontMatch follows. */
class FontStyleReader(val apiLevel: Int)
