package net.zalmevex.backend.api.dto

import kotlinx.serialization.Serializable

/**
 * Only status is required; type and results take their defaults when absent.
 */
@Serializable
data class ZoneActionResponse(
    val status: String,
    val type: String? = null,
    val results: List<ZoneActionResultResponse> = emptyList()
)
