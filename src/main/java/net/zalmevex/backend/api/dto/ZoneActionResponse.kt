/*
 * Response with a required status, a nullable type and a results list that is empty when none is
 * supplied.
 */
package net.zalmevex.backend.api.dto

import app.dto.serializers.ZoneActionResponseSerializer
import kotlinx.serialization.Serializable

@Serializable(with = ZoneActionResponseSerializer::class)
data class ZoneActionResponse(
    val status: String,
    val type: String? = null,
    val results: List<ZoneActionResultResponse> = emptyList()
)
