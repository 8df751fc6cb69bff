/*
 * Wraps a single CircleModel, and a custom serializer replaces the generated one to set how it is
 * encoded.
 */
package net.zalmevex.backend.api.dto

import app.dto.serializers.CircleModelResponseSerializer
import kotlinx.serialization.Serializable

@Serializable(with = CircleModelResponseSerializer::class)
data class CircleModelResponse(
    val model: CircleModel
)
