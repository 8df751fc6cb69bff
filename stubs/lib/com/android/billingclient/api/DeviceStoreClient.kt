// Stand-in for the Play Store's billing service where the device has no Play Store (as under
// Robolectric, where the real Play Billing library answers BILLING_UNAVAILABLE): a store that lists
// each product the app asks for at one placeholder price and whose purchase screen, with no store
// account on the device, can only be left: every purchase flow ends cancelled, so the store sells
// nothing. BillingManager picks it.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import org.json.JSONArray
import org.json.JSONObject

class DeviceStoreClient(val listener: PurchasesUpdatedListener) : BillingClient() {
    /** The products of the purchase flows started and the purchase tokens acknowledged, oldest first. */
    val flows = ArrayList<String>()
    val acknowledged = ArrayList<String>()
    private var state = ConnectionState.DISCONNECTED
    private val main = Handler(Looper.getMainLooper())

    private fun result(code: Int) = BillingResult.newBuilder().setResponseCode(code).build()

    override fun startConnection(listener: BillingClientStateListener) {
        state = ConnectionState.CONNECTED
        main.post { listener.onBillingSetupFinished(result(BillingResponseCode.OK)) }
    }

    override fun endConnection() { state = ConnectionState.CLOSED }
    override fun isReady() = state == ConnectionState.CONNECTED
    override fun getConnectionState() = state
    override fun isFeatureSupported(feature: String) = result(BillingResponseCode.FEATURE_NOT_SUPPORTED)

    override fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
        val products = params.zza().map { (it as QueryProductDetailsParams.Product).run { ProductDetails(listing(zza(), zzb())) } }
        main.post { listener.onProductDetailsResponse(result(BillingResponseCode.OK), products) }
    }

    /** A one-time product, or a subscription renewed monthly, at one placeholder price. */
    private fun listing(id: String, type: String): String {
        val price = JSONObject().put("formattedPrice", "€4.99").put("priceAmountMicros", 4_990_000L).put("priceCurrencyCode", "EUR")
        val product = JSONObject().put("productId", id).put("type", type).put("title", id).put("name", id)
        if (type == ProductType.INAPP) return product.put("oneTimePurchaseOfferDetails", price).toString()
        val offer = JSONObject().put("basePlanId", "monthly").put("offerIdToken", "offer-$id")
            .put("pricingPhases", JSONArray().put(price.put("billingPeriod", "P1M").put("recurrenceMode", 1)))
        return product.put("subscriptionOfferDetails", JSONArray().put(offer)).toString()
    }

    /** The store holds no purchases: it sells nothing. */
    override fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) {
        main.post { listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), emptyList()) }
    }

    override fun queryPurchasesAsync(type: String, listener: PurchasesResponseListener) =
        queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(type).build(), listener)

    override fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        params.zzh().forEach { flows += (it as BillingFlowParams.ProductDetailsParams).zza().productId }
        main.post { listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null) }
        return result(BillingResponseCode.OK)
    }

    override fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
        acknowledged += params.purchaseToken
        main.post { listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK)) }
    }

    override fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener) {
        main.post { listener.onConsumeResponse(result(BillingResponseCode.OK), params.purchaseToken) }
    }

    // Not called by the app.
    override fun showAlternativeBillingOnlyInformationDialog(activity: Activity, listener: AlternativeBillingOnlyInformationDialogListener) = throw UnsupportedOperationException()
    override fun showExternalOfferInformationDialog(activity: Activity, listener: ExternalOfferInformationDialogListener) = throw UnsupportedOperationException()
    override fun showInAppMessages(activity: Activity, params: InAppMessageParams, listener: InAppMessageResponseListener) = throw UnsupportedOperationException()
    override fun createAlternativeBillingOnlyReportingDetailsAsync(listener: AlternativeBillingOnlyReportingDetailsListener) = throw UnsupportedOperationException()
    override fun createExternalOfferReportingDetailsAsync(listener: ExternalOfferReportingDetailsListener) = throw UnsupportedOperationException()
    override fun getBillingConfigAsync(params: GetBillingConfigParams, listener: BillingConfigResponseListener) = throw UnsupportedOperationException()
    override fun isAlternativeBillingOnlyAvailableAsync(listener: AlternativeBillingOnlyAvailabilityListener) = throw UnsupportedOperationException()
    override fun isExternalOfferAvailableAsync(listener: ExternalOfferAvailabilityListener) = throw UnsupportedOperationException()
    override fun queryPurchaseHistoryAsync(params: QueryPurchaseHistoryParams, listener: PurchaseHistoryResponseListener) = throw UnsupportedOperationException()
    override fun queryPurchaseHistoryAsync(type: String, listener: PurchaseHistoryResponseListener) = throw UnsupportedOperationException()
    override fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) = throw UnsupportedOperationException()

    companion object {
        /** Whether the device has the Play Store's billing service (what the real library binds to). */
        @JvmStatic
        fun hasPlayStore(context: Context) = context.packageManager.queryIntentServices(
            Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"), 0
        ).isNotEmpty()
    }
}
