/*
 * Serializable request model for purchase, attribution and session identifiers, with SerialName
 * mapping properties to snake_case keys.
 */
package net.zalmevex.backend.anonymous.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * All fields are nullable; placement has no SerialName, so its key is its property name.
 */
@Serializable
data class LoginPurchaseModelRequest(
	@SerialName("purchase_token") val purchaseToken: String?,
	@SerialName("appsflyer_id") val appsFlyerId: String?,
	@SerialName("user_id") val userId: String?,
	@SerialName("fb_advertiser_id") val fbAdvertiserId: String?,
	val placement: String?,
	@SerialName("test_cohort") val testCohort: String?,
	@SerialName("firebase_app_instance_id") val firebaseAppInstanceId: String?,
	@SerialName("firebase_session_id") val firebaseSessionId: String?,
	@SerialName("product_id") val productId: String?,
)
