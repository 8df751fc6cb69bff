package productquery

import com.android.billingclient.api.QueryProductDetailsParams

/** One product of a product-details query: Play Billing's Product builder with readable fields. */
class ProductBuilder {
    var productId: String? = null
    var productType: String? = null

    fun build(): QueryProductDetailsParams.Product =
        QueryProductDetailsParams.Product.newBuilder().setProductId(productId!!).setProductType(productType!!).build()
}
