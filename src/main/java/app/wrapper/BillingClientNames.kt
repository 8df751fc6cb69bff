/*
 * Two extensions route to Play Billing's asynchronous queries. Each returns at once, and results
 * reach the caller only through the listener.
 */
package app.wrapper

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams

// Play Billing's asynchronous queries under the names TaggedWrapper kind 13 calls.

fun BillingClient.queryProductDetails(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) =
    queryProductDetailsAsync(params, listener)

/**
 * The params are built from the product type alone, for example BillingClient.ProductType.SUBS.
 */
fun BillingClient.queryPurchases(productType: String, listener: PurchasesResponseListener) =
    queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(productType).build(), listener)
