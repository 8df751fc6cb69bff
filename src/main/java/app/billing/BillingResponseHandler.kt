/*
 * Routes Play Billing callbacks into BillingManager, with one class serving as three listeners.
 * For purchase queries the tag picks the branch: 0 handles results as subscriptions and, when none
 * come back, clears purchasesBySku and saves the statuses, while any other tag handles in-app
 * items and publishes an empty list to purchasesFlow. Purchase updates are sent to a handler by
 * the product type cached in productDetailsById, which onProductDetailsResponse fills, so product
 * details must arrive before updates can be handled.
 */
package app.billing

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener

class BillingResponseHandler(
    private val owner: BillingManager,
    private val tag: Int
) : PurchasesResponseListener, PurchasesUpdatedListener, ProductDetailsResponseListener {
    override fun onQueryPurchasesResponse(result: BillingResult, purchases: List<Purchase>) {
        // A non-zero response code is ignored, so cached purchases and statuses stay as they were.
        if (result.responseCode == 0) {
            if (purchases.isEmpty()) {
                when (tag) {
                    0 -> {
                        owner.purchasesBySku.clear()
                        owner.savePurchaseStatuses()
                    }
                    else -> {
                        owner.purchasesFlow.value = ArrayList()
                    }
                }
            } else {
                for (purchase in purchases) {
                    when (tag) {
                        0 -> owner.handlePurchase(purchase)
                        else -> owner.handleInApp(purchase)
                    }
                }
            }
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        if (billingResult.responseCode == 0) {
            if (purchases != null) {
                for (purchase in purchases) {
                    // Only the first product of each purchase is looked up, and a purchase whose
                    // details are not cached yet is skipped.
                    val details = owner.productDetailsById[purchase.products.first()] ?: continue
                    if (details.productType == "subs") {
                        owner.handlePurchase(purchase)
                    } else {
                        owner.handleInApp(purchase)
                    }
                }
            }

            if (purchases != null) {
                // Analytics run over the whole list again, so a purchase skipped above is still
                // logged when its purchaseState is 1.
                val purchased = purchases.filter { it.purchaseState == 1 }
                for (purchase in purchased) {
                    val params = LinkedHashMap<String, Any>()
                    params["sku"] = purchase.products.first()
                    params["order_id"] = purchase.orderId ?: ""
                    owner.analytic.dispatchEvent(owner.analytic.loggers.values, "af_purchase", params.toMap())
                }
            }
        }
    }

    override fun onProductDetailsResponse(billingResult: BillingResult, list: List<ProductDetails>) {
        for (details in list) {
            owner.productDetailsById[details.productId] = details
        }
        // Emits true even for an empty list or an error code, because the response code is not
        // checked here.
        owner.premiumSubject.onNext(true)
    }
}
