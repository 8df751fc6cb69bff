/*
 * Holds an iOS subscription purchase request built around receipt data, with a toString that masks
 * the receipt while printing the other fields as they are.
 */
package net.zalmevex.backend.api.dto

import app.dto.serializers.PurchaseSubscriptioniOSRequestSerializer
import kotlinx.serialization.Serializable
import logging.mask

/**
 * Encoding goes through the named custom serializer; unlike the Android request, user here is
 * required and never null.
 */
@Serializable(with = PurchaseSubscriptioniOSRequestSerializer::class)
data class PurchaseSubscriptioniOSRequest(
    val promocode: String? = null,
    val receiptData: String,
    val restored: Boolean? = null,
    val subscriptionId: String,
    val user: String,
) {
    // Receipt data is masked so it doesn't show up in logs
    override fun toString(): String =
        "PurchaseSubscriptioniOSRequest(promocode=$promocode, receiptData='${mask(receiptData)}', " +
            "restored=$restored, subscriptionId='$subscriptionId', user='$user')"
}
