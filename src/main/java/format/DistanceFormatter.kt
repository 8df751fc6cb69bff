package format

/** A radius as its label: metres below a kilometre ("150 m"), else kilometres ("2 km", "1.5 km"). */
object DistanceFormatter {
    @JvmStatic
    fun format(meters: Int): String =
        if (meters < 1000) "$meters m"
        else if (meters % 1000 == 0) "${meters / 1000} km"
        else String.format(java.util.Locale.US, "%.1f km", meters / 1000.0)
}
