// Parked (not compiled; its include file leaves it out): the first-commit lines of the members
// that wait for classes not in the tree yet, moved here verbatim from the file named below.
// They go back in place once those classes exist.
// lines 4-4 of app/dispatch2/AppUtilities.kt
import android.content.Context
// lines 5-5 of app/dispatch2/AppUtilities.kt
import android.graphics.Typeface
// lines 6-6 of app/dispatch2/AppUtilities.kt
import android.text.Editable
// lines 7-7 of app/dispatch2/AppUtilities.kt
import android.text.Spanned
// lines 8-8 of app/dispatch2/AppUtilities.kt
import app.dispatch.ManagerCallback
// lines 9-9 of app/dispatch2/AppUtilities.kt
import app.dto.serializers.SortComparator
// lines 10-10 of app/dispatch2/AppUtilities.kt
import app.files.ReportFileFilter
// lines 11-11 of app/dispatch2/AppUtilities.kt
import app.reports.ReportsCallback
// lines 13-13 of app/dispatch2/AppUtilities.kt
import app.util3.getInstrumentCacheDir
// lines 14-14 of app/dispatch2/AppUtilities.kt
import app.util3.sendInstrumentReports
// lines 15-15 of app/dispatch2/AppUtilities.kt
import com.facebook.FacebookSdk
// lines 16-16 of app/dispatch2/AppUtilities.kt
import com.facebook.internal.FacebookRequestErrorClassification
// lines 17-17 of app/dispatch2/AppUtilities.kt
import org.json.JSONArray
// lines 20-20 of app/dispatch2/AppUtilities.kt
class AppUtilities : TokenRefreshInfo, I2.b_2, p1.o_2, v6.b_2 {
// lines 26-29 of app/dispatch2/AppUtilities.kt
        @JvmStatic
        fun isNotClassFile(entry: bf.B_2): Boolean =
            !entry.b().endsWith(".class", ignoreCase = true)

// lines 30-39 of app/dispatch2/AppUtilities.kt
        @JvmStatic
        fun createTypeface(family: String?, weight: p1.k_2, style: Int): Typeface =
            if (style == 0 && weight == p1.k_2.c && family.isNullOrEmpty()) {
                Typeface.DEFAULT
            } else {
                // A style of 1 means italic.
                Typeface.create(family?.let { Typeface.create(it, Typeface.NORMAL) }
                    ?: Typeface.DEFAULT, weight.a, style == 1)
            }

// lines 62-74 of app/dispatch2/AppUtilities.kt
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

// lines 75-94 of app/dispatch2/AppUtilities.kt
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

// lines 148-168 of app/dispatch2/AppUtilities.kt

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
// lines 170-244 of app/dispatch2/AppUtilities.kt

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
