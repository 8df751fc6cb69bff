package flags

import net.zalmevex.android.R

/** The flag drawable of a country, by its lower-case ISO code. */
object CountryFlags {

    /** No flag art ships with the app: every country shows the same plain flag. */
    @JvmStatic
    fun flagFor(isoCode: String): Int = R.drawable.country_flag_placeholder
}
