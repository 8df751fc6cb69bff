/*
 * Request body holding a list of model entries, encoded through its own serializer.
 */
package net.zalmevex.backend.api.dto

import app.dto.serializers.ZoneActionRequestSerializer
import kotlinx.serialization.Serializable

@Serializable(with = ZoneActionRequestSerializer::class)
data class ZoneActionRequest(
    val models: List<ZoneActionModelRequest>,
) {
    /**
     * Joins every model id with joinToString's default ", " separator; an empty list yields an
     * empty string.
     */
    fun ids(): String {
        return models.joinToString {
            it.id
        }
    }
}
