package app.pricing

/**
 * Writes an amount in micros in the currency of a formatted store price: the price's digits are
 * replaced by the amount (e.g. 14990000 with "€9,99" gives "€14,99").
 */
class PriceFormatter {
    fun format(amountMicros: Long, price: String?): String {
        val amount = "%.2f".format(amountMicros / 1_000_000.0)
        if (price.isNullOrEmpty()) return amount
        val start = price.indexOfFirst { it.isDigit() }
        val end = price.indexOfLast { it.isDigit() }
        if (start < 0) return amount
        val separator = if (price.substring(start, end + 1).contains(',')) "," else "."
        return price.substring(0, start) + amount.replace(".", separator) + price.substring(end + 1)
    }
}
