package app.billing

import analytics2.ScreenNames
import analytics3.AttributionProvider
import app.logging.debug
import com.android.billingclient.api.Purchase
import com.google.android.gms.tasks.Tasks
import net.zalmevex.backend.anonymous.data.LoginPurchaseModelRequest
import v4.PurchaseDetails

/**
 * Sends a purchase to the backend together with the AppsFlyer and Firebase identifiers.
 * In-app products are reported with the "upsell" placement, everything else with the current placement.
 */
class PurchaseReporter(
    private val billing: BillingManager,
    private val purchase: Purchase?,
    private val productDetails: PurchaseDetails?
) {

    fun report(scope: Lb.I_2) = with(billing) {
        val userId = dataStore.userId
        val appsFlyerId = analytic.providers[AttributionProvider.APPS_FLYER]?.id
        // Tasks.await throws if the task fails or runs on the main thread; runCatching sends null
        // instead of aborting the report.
        val firebaseId = runCatching { Tasks.await(firebaseAnalytics.sessionId) }.getOrNull()
        val firebaseAppInstanceId = runCatching { Tasks.await(firebaseAnalytics.appInstanceId) }.getOrNull()

        val loginPurchaseScreen = ScreenNames.noScreen

        // With a null purchase, sku and orderID are null and the report still goes out.
        val sku = purchase?.b()?.firstOrNull()
        val orderID = purchase?.d()
        val screenName =
            if (productDetails?.type == "inapp") "upsell"
            else placement

        // The request's screenName is always ScreenNames.noScreen; the in-app or placement value
        // computed above goes into placement.
        val request = LoginPurchaseModelRequest(
            orderID = orderID,
            appsFlyerId = appsFlyerId,
            zalmevexId = userId,
            screenName = loginPurchaseScreen,
            placement = screenName,
            testGroup = remoteConfig.universalPaywall.testCohortName,
            firebaseInstanceId = firebaseAppInstanceId,
            firebaseSessionId = firebaseId?.toString(),
            productId = sku
        )

        purchaseInteractor.reportPurchase(request)
            .d(nb.e_2.c)
            .d(Sa.b_2.a())
            .f(Za.d_2({ }, { debug("Failed to report purchase") }))
    }
}
