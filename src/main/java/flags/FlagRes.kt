package flags

/** The flag drawable of a country (by its ISO code). */
fun flagResFor(code: String): Int = CountryFlags.flagFor(code)
