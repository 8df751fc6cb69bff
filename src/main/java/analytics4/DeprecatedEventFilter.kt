/*
 * Drops events whose names are marked deprecated from a batch, using rules parsed from the raw
 * JSON of the app settings. loadDeprecatedEvents fills the shared deprecatedEvents set and configs
 * list. removeDeprecatedEvents only reads the set, and does nothing while filterEnabled is false.
 * Both methods return at once when CrashReporter reports this object disabled. Neither throws to
 * the caller.
 */
package analytics4

import appevents.EventTextFormatter
import appsettings.AppSettingsFetcher
import appsettings.DeprecatedParamsParser
import com.facebook.FacebookSdk
import crash.CrashReporter
import org.json.JSONObject

object DeprecatedEventFilter {
    var filterEnabled = false
    val configs = ArrayList<DeprecatedEventConfig>()
    val deprecatedEvents = HashSet<String>()

    @JvmStatic
    fun removeDeprecatedEvents(events: ArrayList<EventTextFormatter>) {
        if (CrashReporter.isDisabled(DeprecatedEventFilter::class.java)) {
            return
        }
        try {
            if (!filterEnabled) {
                return
            }
            val iterator = events.iterator()
            while (iterator.hasNext()) {
                // Matching is by exact eventName. Removing through the iterator lets the list
                // shrink during the walk without a ConcurrentModificationException.
                if (deprecatedEvents.contains(iterator.next().eventName)) {
                    iterator.remove()
                }
            }
        } catch (e: Throwable) {
            CrashReporter.report(DeprecatedEventFilter::class.java, e)
        }
    }

    @Synchronized
    fun loadDeprecatedEvents() {
        if (CrashReporter.isDisabled(this)) {
            return
        }
        try {
            val appSettings =
                AppSettingsFetcher.getAppSettings(FacebookSdk.b(), false) ?: return
            val rawRulesStr = appSettings.rawJson
            if (rawRulesStr == null || rawRulesStr.isEmpty()) {
                return
            }
            val rawRulesJsonObject = JSONObject(rawRulesStr)
            // Only configs is emptied before the rebuild, so deprecatedEvents keeps names added by
            // earlier loads.
            configs.clear()
            val it: Iterator<String> = rawRulesJsonObject.keys()
            while (it.hasNext()) {
                val eventName = it.next()
                val eventJson = rawRulesJsonObject.getJSONObject(eventName)
                if (eventJson == null) {
                    continue
                } else if (eventJson.optBoolean("is_deprecated_event")) {
                    deprecatedEvents.add(eventName)
                    continue
                }
                val paramsJsonArray = eventJson.optJSONArray("deprecated_param")
                // An event without deprecated_param still gets a config, with an empty param list.
                var deprecatedParams: MutableList<String> = ArrayList()
                val configBuilder = DeprecatedEventConfig(eventName, deprecatedParams)
                if (paramsJsonArray != null) {
                    deprecatedParams = DeprecatedParamsParser.parse(paramsJsonArray)
                    configBuilder.deprecateParams = deprecatedParams
                }
                configs.add(configBuilder)
            }
        } catch (e: Exception) {
            // invalid settings are ignored
        } catch (e: Throwable) {
            // Only Throwables that are not Exceptions, such as Errors, reach this report; parse
            // failures stop the load silently.
            CrashReporter.report(this, e)
        }
    }
}
