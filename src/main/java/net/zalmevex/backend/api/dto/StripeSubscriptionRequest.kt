/*
 * Request body naming the device, product, nonce and gateway; the AppsFlyer and user IDs are
 * nullable.
 */
package net.zalmevex.backend.api.dto

import kotlinx.serialization.Serializable

@Serializable
class StripeSubscriptionRequest(
    val deviceUid: String,
    val productId: String,
    val nonce: String,
    val appsFlyerId: String?,
    val gateway: String,
    val userId: String?
)
