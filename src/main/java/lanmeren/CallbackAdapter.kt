/*
 * Implements several callback interfaces (RxJava Consumer, Function and Predicate,
 * SessionRequestHandler and the AppsFlyer DeepLinkListener) in one object, and uses the integer
 * method to decide what target is cast to and what is done with it. accept runs most codes as a
 * plain function call and handles a few as error cases for a fragment or a geocode queue. apply
 * and test call target as a function and cast its result. subscribe filters a log file by level
 * and search text, and onDeepLinking turns an AppsFlyer result into a web link or an invite. Each
 * method code must be paired with a target of the matching type, or the cast throws
 * ClassCastException.
 */
package lanmeren

import android.widget.Toast
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import com.appsflyer.deeplink.DeepLinkListener
import com.appsflyer.deeplink.DeepLinkResult
import app.alerts.ConsistencyAlertsView
import analytics3.AppsFlyerAnalytics
import analytics3.EmptyResult
import emitters.ResultEmitter
import errors.ErrorNotifier
import location.GeocodeQueue
import app.maps.OtherRealMapPhoneState
import app.zalmevex.map.LocationPermissionFragment
import app.logging.Logger2
import app.logviewer.LogAdapter
import app.logviewer.LogEntry
import net.zalmevex.android.R
import io.reactivex.SingleSource
import streams.SessionRequestHandler

@Suppress("UNCHECKED_CAST")
class CallbackAdapter(val target: Any, val method: Int) : Consumer<Any?>, SessionRequestHandler, DeepLinkListener, Function<Any, Any>, Predicate<Any> {

    /**
     * Code 17 drops the event. Codes not listed here, such as 1, 2, 5 or 19, fall to the else
     * branch, which needs target to be a ConsistencyAlertsView.
     */
    override fun accept(event: Any?) {
        when (method) {
            // The function's return value is thrown away, and event is passed on even when it is
            // null.
            0, 3, 4, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 20, 21, 22, 23, 24, 25 -> (target as (Any?) -> Any?)(event)
            17 -> {}
            18 -> {
                val throwable = event as Throwable
                val fragment = target as LocationPermissionFragment
                Logger2.warn(throwable)
                // requireContext throws IllegalStateException if the fragment is no longer
                // attached when the error arrives.
                ErrorNotifier.showError(fragment.requireContext(), throwable)
            }
            26 -> with(target as GeocodeQueue) {
                Logger2.warn(event as Throwable)
                // After a failure the running flag is cleared first, and processNext is called
                // only when pending still holds items.
                running.set(false)
                if (pending.isNotEmpty()) processNext()
            }
            else -> Toast.makeText((target as ConsistencyAlertsView).context, R.string.ImportContact_Failed, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Code 19 casts the function's result to SingleSource, and every other code casts it to
     * Boolean; a result of another type throws ClassCastException.
     */
    override fun apply(event: Any): Any {
        return when (method) {
            19 -> (target as (Any) -> Any?)(event) as SingleSource<*>
            else -> (target as (Any) -> Any?)(event) as Boolean
        }
    }

    /**
     * Reads the whole file into memory in one pass and hands every kept entry to a single onResult
     * call, which gets an empty list when nothing matches.
     */
    override fun subscribe(emitter: ResultEmitter) {
        val logAdapter = target as LogAdapter
        val logEntries = ArrayList<LogEntry>()
        // Lines without a level of their own take the level of the last entry that had one
        var lastSeverity: Int? = null
        for (lineString in logAdapter.file.readLines()) {
            val newEntry = lineString.take(23).startsWith("20")

            // The level character sits at index 24; getOrNull yields null for lines of 24
            // characters or fewer, so such lines carry no level.
            val line: String? = lineString.getOrNull(24)?.toString()

            val severity: Int? = if (newEntry && line != null) {
                OtherRealMapPhoneState.parseLevel(line)
            } else null

            // Example: with minSeverity 3, a line of level 5 is kept, while a continuation line
            // after a level-2 line is dropped. Continuation lines before any leveled line compare
            // against Int.MIN_VALUE.
            val appendLine = logAdapter.minSeverity <= (severity ?: Int.MIN_VALUE)
            val appendByMessageSeverity = severity == null && logAdapter.minSeverity <= (lastSeverity ?: Int.MIN_VALUE)
            if (severity != null) {
                lastSeverity = severity
            }

            // The search ignores case, and an empty filter keeps every line.
            val containsRequested = if (logAdapter.filterSearch.isNotEmpty()) {
                lineString.lowercase().contains(logAdapter.filterSearch.lowercase())
            } else true

            val argument =
                if ((appendLine || appendByMessageSeverity) && containsRequested) lineString else null
            // The entry takes the already-updated lastSeverity, so a leveled line keeps its own
            // level and a continuation line inherits its parent's.
            val logEntry1: LogEntry? = argument?.let { LogEntry(it, lastSeverity ?: Int.MIN_VALUE) }

            if (logEntry1 != null) logEntries.add(logEntry1)
        }
        emitter.onResult(logEntries)
    }

    override fun onDeepLinking(deepLinkResult: DeepLinkResult) {
        with(target as AppsFlyerAnalytics) {
            Logger2.debug("[FO] AppsFlyer parseDeepLink result: $deepLinkResult")

            // Statuses other than FOUND, or a missing deepLink, are only logged.
            if (deepLinkResult.status == DeepLinkResult.Status.FOUND) {
                deepLinkResult.deepLink?.let { deepLink ->
                    val parts = mutableMapOf<String, String>().apply {
                        // All four keys are always put into the map, whatever the click event
                        // holds.
                        put("af_channel", deepLink.clickEvent.optString("af_channel"))
                        put(
                            "deep_link_value",
                            deepLink.clickEvent.optString("deep_link_value")
                        )
                        put("deep_link_sub1", deepLink.clickEvent.optString("deep_link_sub1"))
                        put("deep_link_sub2", deepLink.clickEvent.optString("deep_link_sub2"))
                    }

                    val webLink = parseWebLink(parts)
                    // If parseWebLink finds no web link, the same parameters are handled as an
                    // invite.
                    if (webLink == null) {
                        handleInviteDeepLink(parts)
                    } else {
                        // A link is pushed only when the subject is empty or holds EmptyResult, so
                        // an earlier real link is never replaced.
                        if (!deepLinkSubject.hasValue() || deepLinkSubject.value == EmptyResult) {
                            deepLinkSubject.onNext(webLink)
                        }
                    }
                }
            }
        }
    }

    /**
     * The target function must return a Boolean, or the cast throws ClassCastException.
     */
    override fun test(event: Any): Boolean {
        return (target as (Any) -> Any?)(event) as Boolean
    }
}
