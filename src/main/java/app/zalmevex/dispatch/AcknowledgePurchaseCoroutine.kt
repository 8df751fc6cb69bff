/*
 * Suspend block that marks the upsell state as loading, acknowledges the product's purchase token
 * through billing, then calls the view model's launchPurchaseFlow.
 */
package app.zalmevex.dispatch

import app.upsell.UpsellProduct
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

class AcknowledgePurchaseCoroutine(
    val state: UpsellViewModel,
    val subscription: UpsellProduct
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(p1: CoroutineScope) {
        state.uiStateFlow.update { it.copy(isLoading = true) }
        val purchase: Purchase? = subscription.purchase
        // Needs a purchase on the product; a null purchase throws NullPointerException before
        // anything is acknowledged.
        val token = purchase!!.purchaseToken
        state.billingRepository.acknowledgePurchase(token)
        state.launchPurchaseFlow()
    }
}
