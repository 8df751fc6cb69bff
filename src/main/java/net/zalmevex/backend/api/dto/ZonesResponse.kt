/*
 * Holds a list of ZoneModel entries plus page and total counts, serialized by a custom serializer.
 */
package net.zalmevex.backend.api.dto

import app.dto.serializers.ZonesResponseSerializer
import kotlinx.serialization.Serializable

@Serializable(with = ZonesResponseSerializer::class)
data class ZonesResponse (
    val models: List<ZoneModel>,
    val pageCount: Int,
    val totalCount: Int,
)
