/*
 * Provides static helpers for subscription pricing. They turn period codes such as "P1W" into a
 * count and a localized label, spread a micro-unit amount into a weekly figure, read a JSON error
 * list into a map from code to subcodes, and put a new number into a formatted price string.
 * formatPricePerUnit passes its result to formatPrice; the other helpers stand alone, and none of
 * them reads the instance field.
 */
package app.dispatch2

import android.app.Application
import app.tracking.TrackingHelper
import org.json.JSONObject
import net.zalmevex.android.R

class AppUtilities {

    companion object {
        @JvmField
        var instance: AppUtilities? = null

        @JvmStatic
        fun parsePeriodLabel(context: Application, period: String): Pair<Int, String>? {
            // A valid code is "P", then an integer, then one unit letter, so "P1W" passes and "PW"
            // is rejected.
            if (period.length < 3 || !period.startsWith("P")) return null
            val unit = period.last()
            val count = period.substring(1, period.length - 1).toIntOrNull() ?: return null
            val (effectiveCount, res) = when (unit) {
                'D' -> count to if (count > 1) R.string.bnf_period_days else R.string.bnf_period_day
                'W' -> count to if (count > 1) R.string.bnf_period_weeks else R.string.bnf_period_week
                'M' -> when (count) {
                    // "P3M" becomes one quarter, with the count changed from 3 to 1.
                    3 -> 1 to R.string.bnf_period_quarter
                    else -> count to if (count > 1) R.string.bnf_period_months else R.string.bnf_period_month
                }
                'Q' -> count to R.string.bnf_period_quarter
                'Y' -> count to R.string.bnf_period_years
                else -> return null
            }
            return effectiveCount to context.getString(res)
        }

        // Spreads the amount over the number of weeks in the period.
        @JvmStatic
        fun formatPricePerUnit(price: String, period: String, amountMicros: Long): String {
            val p = TrackingHelper.parsePeriod(period)
            // Years take precedence over months, and months over weeks. For example, "P1Y" with
            // 52,000,000 micros gives 1,000,000 per week. Integer division truncates, and a period
            // with only days gives 0.
            val perWeek = when {
                p.years > 0 -> amountMicros / (p.years * 52)
                p.months > 0 -> amountMicros / (p.months * 4)
                p.weeks > 0 -> amountMicros / p.weeks
                else -> 0L
            }
            return formatPrice(perWeek, price)
        }

        @JvmStatic
        fun parseErrorCodes(obj: JSONObject): HashMap<Int, HashSet<Int>?>? {
            val items = obj.optJSONArray("items") ?: return null
            if (items.length() == 0) return null

            val result = HashMap<Int, HashSet<Int>?>()
            val len = items.length()

            for (i in 0 until len) {
                val item = items.optJSONObject(i) ?: continue
                val code = item.optInt("code")
                // optInt returns 0 for a missing code, so items without a code are skipped.
                if (code == 0) continue

                // A missing or empty subcodes array maps the code to null instead of an empty set.
                val subcodes = item.optJSONArray("subcodes")
                    ?.takeIf { it.length() > 0 }
                    ?.let { arr ->
                        HashSet<Int>().apply {
                            for (j in 0 until arr.length()) {
                                val subcode = arr.optInt(j)
                                if (subcode != 0) add(subcode)
                            }
                        }
                    }

                // If a code appears twice, the later item replaces the earlier one.
                result[code] = subcodes
            }

            return result
        }

        /**
         * Every run of at least three digit or separator characters that starts and ends with a
         * digit is replaced. For example, "$1,234.56" with 2,500,000 micros becomes "$2.50", but
         * "$12" has no match and stays unchanged.
         */
        @JvmStatic
        fun formatPrice(priceMicros: Long, originalPrice: String): String =
            originalPrice.replace(
                Regex("\\d[\\d.,\\s]+\\d+"),
                "%.2f".format(priceMicros / 1_000_000f)
            )
    }
}
