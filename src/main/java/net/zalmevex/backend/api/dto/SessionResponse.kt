package net.zalmevex.backend.api.dto

import kotlinx.serialization.Serializable

/**
 * No field has a default, so decoding fails when any is absent.
 */
@Serializable
data class SessionResponse(
    val authToken: String,
    val started: Long,
    val expiration: Long,
    val lifetime: Long
)
