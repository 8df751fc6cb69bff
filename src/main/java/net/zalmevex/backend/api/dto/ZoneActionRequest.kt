package net.zalmevex.backend.api.dto

import kotlinx.serialization.Serializable

@Serializable
data class ZoneActionRequest(
    val models: List<ZoneActionModelRequest>,
) {
    /**
     * Ids a and b give "a, b"; no models give an empty string.
     */
    fun ids(): String {
        return models.joinToString {
            it.id
        }
    }
}
