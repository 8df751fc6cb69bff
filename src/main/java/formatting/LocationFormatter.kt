package formatting

import android.location.Location
import java.util.Date

/** A location fix as one line of log text. */
object LocationFormatter {

    @JvmStatic
    fun format(location: Location): String =
        "${location.latitude},${location.longitude} ±${location.accuracy}m from ${location.provider} at ${Date(location.time)}"

    @JvmStatic
    fun describe(location: Location): String = format(location)
}
