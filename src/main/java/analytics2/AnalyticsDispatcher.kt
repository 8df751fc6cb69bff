/*
 * Sends analytics to every configured backend: each event, error, user id and user property goes
 * to all Analytics in loggers, while ad revenue goes only to the AppsFlyer one. Events and the
 * user-id call also carry the test cohort name, read from remote config and cached in
 * testCohortName; web users get none.
 */
package analytics2

import analytics3.Analytics
import analytics3.AppsFlyerAnalytics
import analytics3.AttributionProvider
import app.ads.AdRevenueData
import com.appsflyer.AFAdRevenueData
import com.appsflyer.MediationNetwork
import net.zalmevex.android.persistance.PreferencesNew
import net.zalmevex.android.persistance.RemoteConfig

class AnalyticsDispatcher(
    private val remoteConfig: RemoteConfig,
    private val prefs: PreferencesNew,
    val loggers: Map<AttributionProvider, Analytics>
) : tracking.AnalyticsTracker {
    /**
     * Cache for the cohort name; once it is non-null, remote config and the web-user check are
     * skipped. Web users never fill it, so for them both are checked again on each call.
     */
    var testCohortName: String? = null

    fun setUserId(uiUserId: String?) {
        // A null id is sent as an empty string; when there is no cohort, the TestCohortName
        // property is still set, with an empty value.
        val userId = uiUserId ?: ""
        loggers.values.forEach {
            it.setUserId(userId)
        }
        val testCohortValue = testCohortName
            ?: if (prefs.isWebUser()) {
                null
            } else {
                remoteConfig.universalPaywall.testCohortName.also {
                    testCohortName = it
                }
            }

        setUserProperty("TestCohortName", testCohortValue ?: "")
    }

    fun trackEvent(event: Event) {
        dispatchEvent(loggers.values, event.name, event.params)
    }

    /** The screens' name for trackEvent (`track(AnalyticsEvent(name, params))`). */
    fun track(event: Event) = trackEvent(event)

    /** The profile screen's name for trackEvent. */
    fun dispatch(event: Event) = trackEvent(event)

    /** Reports a failed step of a screen's flow as an "error" event with its message. */
    fun trackError(message: String, params: Map<String, Any?>) {
        // The given message replaces any "message" entry already in params.
        dispatchEvent(loggers.values, "error", params + ("message" to message))
    }

    /**
     * Null-valued params are dropped, then TestCohortName is added, replacing any param of that
     * name. Example: {a=1, b=null} with cohort X is logged as {a=1, TestCohortName=X}.
     */
    fun dispatchEvent(analyticsList: Collection<Analytics>, name: String, params: Map<String, Any?>?) {
        val allParams = mutableMapOf<String, Any>()
        if (params != null) {
            allParams.putAll(params.filterValues { it != null }.mapValues { it.value!! })
        }

        val testCohortValue = testCohortName
            ?: if (prefs.isWebUser()) {
                null
            } else {
                remoteConfig.universalPaywall.testCohortName.also {
                    testCohortName = it
                }
            }

        if (testCohortValue != null) {
            allParams["TestCohortName"] = testCohortValue
        }

        analyticsList.forEach {
            it.logEvent(name, allParams)
        }
    }

    fun trackAdRevenue(adRevenueData: AdRevenueData) {
        // Does nothing unless the APPS_FLYER entry exists and is an AppsFlyerAnalytics.
        val afLogger = loggers[AttributionProvider.APPS_FLYER] as? AppsFlyerAnalytics ?: return
        val afAdData = AFAdRevenueData("admob", MediationNetwork.GOOGLE_ADMOB,
            adRevenueData.currencyCode, adRevenueData.value)
        val customParams = hashMapOf(
            "ad_type" to adRevenueData.adFormat,
            "placement" to adRevenueData.placement
        )
        afLogger.logAdRevenue(afAdData, customParams)
    }

    /** The data layer's tracker (tracking.AnalyticsTracker): the event goes to every backend with its circles. */
    override fun track(properties: Map<String, String>, circles: List<String>, eventName: String) =
        dispatchEvent(loggers.values, eventName, properties + ("Circles" to circles.joinToString(",")))

    /** Events go out as they are tracked; nothing waits. */
    override fun flush() {
    }

    fun setUserProperty(name: String, value: String) {
        loggers.forEach {
            it.value.setUserProperty(name, value)
        }
    }


}
