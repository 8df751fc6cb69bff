/*
 * Serializable reply shape: a status string plus an optional nested model carrying device and
 * subscription ids.
 */
package net.zalmevex.backend.api.dto

import kotlinx.serialization.Serializable

@Serializable
data class StripeSubscriptionResponse(
    val status: String,
    val model: Model?
) {
    /**
     * Either field may be null, whereas both ids inside Data are non-null strings.
     */
    @Serializable
    data class Model(
        val requestId: String?,
        val data: Data?
    )

    @Serializable
    data class Data(
        val deviceUuid: String,
        val subscriptionId: String
    )
}
