/*
 * Serializable response carrying a request_id, a numeric expiry, and delivery and provider
 * strings.
 */
package net.zalmevex.backend.api.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VerifyEmailResponse(
    @SerialName("request_id")
    val requestId: String,
    val expiry: Long,
    val delivery: String,
    val provider: String
)
