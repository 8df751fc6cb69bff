package a5

import android.content.Context
import location.LocationUtils

/** The country helpers under the name R8 gave them: i(context) is the device's country, h(iso) its code. */
object j_2 {
    @JvmStatic
    fun i(context: Context): String = LocationUtils.getCountryIso(context)

    @JvmStatic
    fun h(iso: String): String = iso.uppercase()
}
