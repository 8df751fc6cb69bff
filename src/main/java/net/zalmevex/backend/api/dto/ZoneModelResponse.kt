package net.zalmevex.backend.api.dto

import kotlinx.serialization.Serializable

/**
 * Single zone wrapped under "model"; ZoneModel must itself be serializable.
 */
@Serializable
data class ZoneModelResponse (
    val model: ZoneModel
)
