/*
 * Describes an anonymous purchase as a kotlinx-serializable payload whose JSON keys are
 * snake_case, except placement.
 */
package net.zalmevex.backend.anonymous.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only testCohort is non-nullable.
 */
@Serializable
data class AnonymPurchaseModelRequest(
    @SerialName("purchase_token")
    val purchaseToken: String?,
    @SerialName("appsflyer_id")
    val appsFlyerId: String?,
    @SerialName("fb_advertiser_id")
    val fbAdvertiserId: String?,
    val placement: String?,
    @SerialName("test_cohort")
    val testCohort: String,
)
