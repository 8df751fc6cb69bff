package net.zalmevex.backend.api.dto

import kotlinx.serialization.Serializable

/**
 * The circle is nested under the "model" key, and decoding fails without it.
 */
@Serializable
data class CircleModelResponse(
    val model: CircleModel
)
