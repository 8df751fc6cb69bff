/*
 * Serializable request body carrying an email, a dev value and an optional auth_id that defaults
 * to null.
 */
package net.zalmevex.backend.api.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VerifyEmailRequest(
    val email: String,
    val dev: String,
    @SerialName("auth_id") val authId: String? = null
)
