/*
 * Holds an Android subscription purchase request (package, subscription id, token, and optional
 * order id, promocode and restore flag), with a toString that masks the order id and token.
 */
package net.zalmevex.backend.api.dto

import app.dto.serializers.PurchaseSubscriptionAndroidRequestSerializer
import kotlinx.serialization.Serializable
import logging.mask

/**
 * Encoding goes through the named custom serializer; user is nullable but has no default, so every
 * constructor call must pass it, even as null.
 */
@Serializable(with = PurchaseSubscriptionAndroidRequestSerializer::class)
data class PurchaseSubscriptionAndroidRequest(
    val orderId: String? = null,
    val packageName: String,
    val promocode: String? = null,
    val purchaseToken: String,
    val restored: Boolean? = null,
    val subscriptionId: String,
    val user: String?,
) {
    // Order id and purchase token are masked so they don't show up in logs
    override fun toString(): String =
        "PurchaseSubscriptionAndroidRequest(orderId=${mask(orderId)}, packageName='$packageName', " +
            "promocode=$promocode, purchaseToken='${mask(purchaseToken)}', restored=$restored, " +
            "subscriptionId='$subscriptionId', user='$user')"
}
