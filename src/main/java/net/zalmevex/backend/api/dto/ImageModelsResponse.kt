/*
 * Wraps a list of ImageModel values as one response, and the list may be empty.
 */
package net.zalmevex.backend.api.dto

import app.dto.serializers.ImageModelsResponseSerializer
import kotlinx.serialization.Serializable

@Serializable(with = ImageModelsResponseSerializer::class)
data class ImageModelsResponse(
    val models: List<ImageModel>,
)
