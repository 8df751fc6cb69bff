package app.format

import android.app.Application
import app.dispatch2.AppUtilities
import app.tracking.TrackingHelper

/** The paywall's period labels: an ISO billing period as count and unit, and a price per week. */
object PeriodFormatter {

    fun parsePeriod(context: Application, period: String): Pair<Int, String>? =
        AppUtilities.parsePeriodLabel(context, period)

    /**
     * The price of one week of [period] in the currency of [formattedPrice], counting a month as
     * 4 weeks and a year as 48 as the billing manager does: "€4.99" a month gives "€1.25". A
     * period with no weeks in it gives [formattedPrice] itself.
     */
    fun formatPricePerPeriod(formattedPrice: String, period: String, priceMicros: Long): String {
        val units = TrackingHelper.parsePeriod(period)
        val weeks = units.years * 48 + units.months * 4 + units.weeks
        if (weeks <= 0 || priceMicros <= 0L) return formattedPrice
        val amount = String.format(java.util.Locale.getDefault(), "%.2f", priceMicros / 1_000_000.0 / weeks)
        val symbol = formattedPrice.filterNot { it.isDigit() || it == '.' || it == ',' || it.isWhitespace() }
        return if (formattedPrice.startsWith(symbol)) symbol + amount else amount + symbol
    }
}
