package queryparams

import com.android.billingclient.api.QueryProductDetailsParams

/** A product-details query: Play Billing's params builder with its product list readable. */
class QueryParamsBuilder {
    private var products: List<*>? = null

    val productList: List<*>?
        get() = products

    fun setProductList(list: List<*>) {
        products = list
    }

    @Suppress("UNCHECKED_CAST")
    fun build(): QueryProductDetailsParams =
        QueryProductDetailsParams.newBuilder().setProductList(products as List<QueryProductDetailsParams.Product>).build()
}
