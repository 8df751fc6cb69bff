package net.zalmevex.backend.api.dto

import kotlinx.serialization.Serializable

/**
 * missingPushToken has no default, so the key must be present, though it may be null.
 */
@Serializable
data class PreciseLocationResponse(
    val status: String,
    val missingPushToken: Boolean?,
)
