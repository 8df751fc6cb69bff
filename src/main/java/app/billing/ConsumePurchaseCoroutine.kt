/*
 * Consumes a purchase by passing only its purchaseToken to consumePurchase.
 */
package app.billing

import com.android.billingclient.api.Purchase

suspend fun BillingManager.consumePurchaseCoroutine(purchase: Purchase) {
    consumePurchase(purchase.purchaseToken)
}
