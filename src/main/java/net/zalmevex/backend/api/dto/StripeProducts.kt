/*
 * Holds a status string and a nullable list of subscription products, each with a price.
 */
package net.zalmevex.backend.api.dto

import kotlinx.serialization.Serializable

@Serializable
data class StripeProducts(val status: String, val model: List<Subscription>?) {
    /**
     * The three introductory fields are each nullable.
     */
    @Serializable
    data class Subscription(
        val productId: String,
        val price: Float,
        val introductoryPeriod: Int?,
        val introductoryPeriodType: String?,
        val introductoryPrice: Float?
    )

}
