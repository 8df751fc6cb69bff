package net.zalmevex.backend.api.dto

import kotlinx.serialization.Serializable

/**
 * No field has a default, so decoding requires all three.
 */
@Serializable
data class ZonesResponse (
    val models: List<ZoneModel>,
    val pageCount: Int,
    val totalCount: Int,
)
