/*
 * Holds the value, currency code, placement and format of one ad's revenue.
 */
package app.ads

data class AdRevenueData(
    val value: Double,
    val currencyCode: String,
    val placement: String,
    val adFormat: String
)
