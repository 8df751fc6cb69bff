package net.zalmevex.backend.api.dto

import kotlinx.serialization.Serializable

/**
 * No field is nullable or defaulted, so decoding fails on any missing or null key.
 */
@Serializable
data class PrecisePushMessage(
    val userId: String,
    val userName: String,
    val title: String,
    val description: String,
)
