package net.zalmevex.backend.api.dto

import kotlinx.serialization.Serializable

/**
 * Neither field has a default, so decoding fails if either is missing.
 */
@Serializable
data class FreeSubscriptionRequest(
    val user: String,
    val promocode: String,
)
