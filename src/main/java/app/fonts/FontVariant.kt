package app.fonts

/** One font of a family, by weight and slant (AppUtils.findBestFontMatch). */
class FontVariant(val weight: Int, val italic: Boolean)
