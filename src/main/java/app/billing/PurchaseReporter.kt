package app.billing

import analytics3.AppsFlyerAnalytics
import analytics3.AttributionProvider
import app.logging.Logger2
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.google.android.gms.tasks.Tasks
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import net.zalmevex.backend.anonymous.data.LoginPurchaseModelRequest

/**
 * Sends a purchase to the backend together with the AppsFlyer and Firebase identifiers.
 * In-app products are reported with the "upsell" placement, everything else with the current placement.
 */
class PurchaseReporter(
    private val billing: BillingManager,
    private val purchase: Purchase?,
    private val productDetails: ProductDetails?
) {

    fun report(scope: CoroutineScope) = with(billing) {
        val userId = dataStore.userId
        val appsFlyerId = (analytic.loggers[AttributionProvider.APPS_FLYER] as? AppsFlyerAnalytics)?.appsFlyer?.getAppsFlyerUID(application)
        // Tasks.await throws if the task fails, runs on the main thread or takes over 3 s (without
        // the measurement service Analytics answers only after its own 120 s); runCatching sends
        // null instead of aborting the report.
        val firebaseId = runCatching { Tasks.await(firebaseAnalytics.sessionId, 3, TimeUnit.SECONDS) }.getOrNull()
        val firebaseAppInstanceId = runCatching { Tasks.await(firebaseAnalytics.appInstanceId, 3, TimeUnit.SECONDS) }.getOrNull()

        // With a null purchase, sku and orderID are null and the report still goes out.
        val sku = purchase?.products?.firstOrNull()
        val purchaseToken = purchase?.purchaseToken
        val screenName =
            if (productDetails?.productType == "inapp") "upsell"
            else placement

        // The in-app or placement value computed above goes into placement.
        val request = LoginPurchaseModelRequest(
            purchaseToken = purchaseToken,
            appsFlyerId = appsFlyerId,
            userId = userId,
            fbAdvertiserId = null,
            placement = screenName,
            testCohort = remoteConfig.universalPaywall.testCohortName,
            firebaseAppInstanceId = firebaseAppInstanceId,
            firebaseSessionId = firebaseId?.toString(),
            productId = sku
        )

        purchaseInteractor.reportPurchase(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ }, { Logger2.debug("Failed to report purchase") })
    }
}
