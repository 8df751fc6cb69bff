package app.tracking

/**
 * Static helpers. [parsePeriod] reads an ISO-8601 billing period as Play Billing gives it
 * ("P1W", "P3M", "P1Y", "P1Y6M"); a part that is missing or unreadable counts 0.
 */
object TrackingHelper {

    class PeriodUnits(val years: Int, val months: Int, val weeks: Int, val days: Int)

    private val PERIOD = Regex("P(?:(\\d+)Y)?(?:(\\d+)M)?(?:(\\d+)W)?(?:(\\d+)D)?")

    @JvmStatic
    fun parsePeriod(period: String): PeriodUnits {
        val parts = PERIOD.matchEntire(period)?.groupValues?.drop(1)?.map { it.toIntOrNull() ?: 0 }
            ?: listOf(0, 0, 0, 0)
        return PeriodUnits(parts[0], parts[1], parts[2], parts[3])
    }
}
