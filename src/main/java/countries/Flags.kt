package countries

import net.zalmevex.android.R

/** The flag drawable of a country by ISO code ("flag_de"); the placeholder flag for any other. */
object Flags {

    fun iconFor(isoCode: String): Int =
        runCatching { R.drawable::class.java.getField("flag_" + isoCode.lowercase()).getInt(null) }
            .getOrDefault(R.drawable.country_flag_placeholder)
}
