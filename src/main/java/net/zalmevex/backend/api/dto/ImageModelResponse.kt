/*
 * Wraps a single ImageModel as one response value.
 */
package net.zalmevex.backend.api.dto

import app.dto.serializers.ImageModelResponseSerializer
import kotlinx.serialization.Serializable

/**
 * The custom serializer controls how the wrapped model appears when encoded.
 */
@Serializable(with = ImageModelResponseSerializer::class)
data class ImageModelResponse(
    val model: ImageModel,
)
