package app.dispatch2

import android.app.Application
import android.content.Context
import android.graphics.Typeface
import android.text.Editable
import android.text.Spanned
import app.dispatch.ManagerCallback
import app.dto.serializers.SortComparator
import app.files.ReportFileFilter
import app.reports.ReportsCallback
import app.tracking.TrackingHelper
import app.util3.getInstrumentCacheDir
import app.util3.sendInstrumentReports
import com.facebook.FacebookSdk
import com.facebook.internal.FacebookRequestErrorClassification
import org.json.JSONArray
import org.json.JSONObject

class AppUtilities : TokenRefreshInfo, I2.b_2, p1.o_2, v6.b_2 {

    companion object {
        @JvmField
        var instance: AppUtilities? = null

        @JvmStatic
        fun isNotClassFile(entry: bf.B_2): Boolean =
            !entry.b().endsWith(".class", ignoreCase = true)

        @JvmStatic
        fun createTypeface(family: String?, weight: p1.k_2, style: Int): Typeface =
            if (style == 0 && weight == p1.k_2.c && family.isNullOrEmpty()) {
                Typeface.DEFAULT
            } else {
                // A style of 1 means italic.
                Typeface.create(family?.let { Typeface.create(it, Typeface.NORMAL) }
                    ?: Typeface.DEFAULT, weight.a, style == 1)
            }

        @JvmStatic
        fun parsePeriodLabel(context: Application, period: String): Pair<Int, String>? {
            // Expects "P<count><unit>"; this rejects "P" and "PD". A count that is not an integer
            // gives null.
            if (period.length < 3 || !period.startsWith("P")) return null
            val unit = period.last()
            val count = period.substring(1, period.length - 1).toIntOrNull() ?: return null
            val (effectiveCount, res) = when (unit) {
                'D' -> count to if (count > 1) R.string.bnf_period_days else R.string.bnf_period_day
                'W' -> count to if (count > 1) R.string.bnf_period_weeks else R.string.bnf_period_week
                'M' -> when (count) {
                    // "P3M" becomes one quarter, so the count drops to 1.
                    3 -> 1 to R.string.bnf_period_quarter
                    else -> count to if (count > 1) R.string.bnf_period_months else R.string.bnf_period_month
                }
                'Q' -> count to R.string.bnf_period_quarter
                'Y' -> count to R.string.bnf_period_years
                else -> return null
            }
            return effectiveCount to context.getString(res)
        }

        @JvmStatic
        val menuItems: Array<fa.b_2>
            get() = arrayOf(
                ha.f_2(),
                ha.b_2(),
                ha.d_2(),
                ha.a_2(),
                ha.h_2(),
                ha.e_2(),
                ha.g_2(),
                ha.c_2()
            )

        @JvmStatic
        fun createErrorClassification(): FacebookRequestErrorClassification = FacebookRequestErrorClassification(
            null,
            hashMapOf(
                2 to null,
                4 to null,
                9 to null,
                17 to null,
                341 to null
            ),
            hashMapOf(
                102 to null,
                190 to null,
                412 to null
            ),
            null,
            null,
            null
        )

        // Spreads the amount over the number of weeks in the period.
        @JvmStatic
        fun formatPricePerUnit(price: String, period: String, amountMicros: Long): String {
            val p = TrackingHelper.parsePeriod(period)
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
            // An empty list gives null, not an empty map.
            if (items.length() == 0) return null

            val result = HashMap<Int, HashSet<Int>?>()
            val len = items.length()

            for (i in 0 until len) {
                val item = items.optJSONObject(i) ?: continue
                val code = item.optInt("code")
                // optInt gives 0 for a missing or non-numeric code, so 0 is treated as absent.
                if (code == 0) continue

                // A missing or empty subcode list is stored as null rather than an empty set.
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

                // If a code appears twice, the later entry replaces the earlier one.
                result[code] = subcodes
            }

            return result
        }

        @JvmStatic
        fun formatPrice(priceMicros: Long, originalPrice: String): String =
            originalPrice.replace(
                Regex("\\d[\\d.,\\s]+\\d+"),
                "%.2f".format(priceMicros / 1_000_000f)
            )

        @JvmStatic
        fun uploadCrashReports() {
            if (t5.E_2.A()) return

            val crashDir = getInstrumentCacheDir()
            // A missing directory gives no files, and an empty array is still sent.
            val files = crashDir?.listFiles(ReportFileFilter(5)) ?: emptyArray()

            val sortedCrashes = files
                .map { android.support.v4.media.session.a_2.k(it) }
                .filter { it.a() }
                .sortedWith(SortComparator(18))

            // Only the first five reports are sent; the callback gets the whole list.
            sendInstrumentReports(
                "crash_reports",
                JSONArray().apply { sortedCrashes.take(5).forEach { put(it) } },
                ReportsCallback(sortedCrashes, 1)
            )
        }
    }

    override fun b(fontFamily: p1.m, weight: p1.k_2, style: Int): Typeface =
        createTypeface(fontFamily.f, weight, style)

    override fun c(weight: p1.k_2, style: Int): Typeface =
        createTypeface(null, weight, style)

    // Prefers the remote version and falls back to the local one.
    override fun f(context: Context, moduleId: String, versions: v6.a_2): F4.g_2 =
        F4.g_2().apply {
            b = versions.a(context, moduleId, true)
            // c becomes 1 when b is nonzero, and -1 when only a is nonzero. Otherwise it keeps its
            // default.
            if (b != 0) {
                c = 1
            } else {
                a = versions.b(context, moduleId)
                if (a != 0) c = -1
            }
        }

    override fun grantType(): String = "ig_refresh_token"

    override fun refreshEndpoint(): String = "refresh_access_token"

    val errorClassification: FacebookRequestErrorClassification
        /**
         * Built once and kept in the shared field, so later calls reuse it.
         */
        @Synchronized get() = FacebookRequestErrorClassification.e
            ?: createErrorClassification().also { FacebookRequestErrorClassification.e = it }

    val manager: PaywallLayoutKt
        /**
         * Created on first use and kept in PaywallLayoutKt.instance.
         */
        @Synchronized get() =
            PaywallLayoutKt.instance ?: PaywallLayoutKt(
                M2.c_2.a(FacebookSdk.a()),
                ManagerCallback(21)
            ).also { PaywallLayoutKt.instance = it }

    fun addMissingSpans(context: Context, editable: Editable, size: Float, owner: AppUtilities) {
        if (x2.b_2.a().b() != 1 || x2.b_2.a().g(0, editable.length, editable, Integer.MAX_VALUE, 0) !== editable) {
            val registry = ea.e_2.a()
            // Matches that start where an ea.o_2 span already starts are skipped, so repeated
            // calls do not stack spans.
            val existingStarts = editable.getSpans(0, editable.length, ea.o_2::class.java)
                .map { editable.getSpanStart(it) }
            registry.c()
            val matches = ArrayList<ea.m>()
            if (editable.length > 0) {
                val matcher = registry.c.matcher(editable)
                while (matcher.find()) {
                    val sequence = editable.subSequence(matcher.start(), matcher.end())
                    registry.c()
                    val item = registry.a.get(sequence.toString()) as fa.a_2?
                    if (item != null) {
                        matches.add(ea.m(matcher.start(), matcher.end(), item))
                    }
                }
            }
            // Exclusive bounds keep text typed at a span's edges out of it.
            matches
                .filter { it.a !in existingStarts }
                .forEach { span ->
                    editable.setSpan(
                        ea.o_2(context, span.c, size),
                        span.a,
                        span.b,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
        }
    }
}
