package analytics3

import android.app.Application
import com.appsflyer.AFAdRevenueData
import com.appsflyer.AppsFlyerLib
import io.reactivex.subjects.BehaviorSubject
import lanmeren.CallbackAdapter
import state.StateBinder

/**
 * The AppsFlyer backend of AnalyticsDispatcher. Its deep links (CallbackAdapter.onDeepLinking) give
 * the launcher its start action: a web-to-app link in [deepLinkSubject], an invitation code in
 * StateBinder.
 */
class AppsFlyerAnalytics(private val application: Application) : Analytics {
    val appsFlyer: AppsFlyerLib = AppsFlyerLib.getInstance()

    val deepLinkSubject: BehaviorSubject<DeepLinkResult2> = BehaviorSubject.create()

    init {
        appsFlyer.subscribeForDeepLink(CallbackAdapter(this, 17))
    }

    override fun setUserId(userId: String) {
        appsFlyer.setCustomerUserId(userId)
    }

    /** AppsFlyer keeps no user properties. */
    override fun setUserProperty(name: String, value: String) {
    }

    override fun logEvent(name: String, params: Map<String, Any>) {
        appsFlyer.logEvent(application, name, params)
    }

    /**
     * The SDK served here (6.13.0) has no ad-revenue call: the revenue goes out as AppsFlyer's
     * ad-revenue event with the same fields.
     */
    fun logAdRevenue(data: AFAdRevenueData, params: Map<String, String>) {
        appsFlyer.logEvent(
            application,
            "af_ad_revenue",
            params + mapOf(
                "monetization_network" to data.monetizationNetwork,
                "mediation_network" to data.mediationNetwork.name,
                "af_currency" to data.currencyIso4217Code,
                "af_revenue" to data.revenue,
            ),
        )
    }

    /** A link of the web app carries "web_to_app" as its value and the web user's token as sub1. */
    fun parseWebLink(parts: Map<String, String>): WebToAppLink? {
        val token = parts["deep_link_sub1"]
        return if (parts["deep_link_value"] == "web_to_app" && !token.isNullOrEmpty()) WebToAppLink(token) else null
    }

    /** Any other link's value is an invitation code: it waits until the user is signed in. */
    fun handleInviteDeepLink(parts: Map<String, String>) {
        val code = parts["deep_link_value"]
        if (!code.isNullOrEmpty()) {
            StateBinder.pendingData = code
        }
    }
}
