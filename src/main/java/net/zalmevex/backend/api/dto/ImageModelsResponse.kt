package net.zalmevex.backend.api.dto

import kotlinx.serialization.Serializable

/**
 * The images are nested under a "models" key; an empty list still encodes.
 */
@Serializable
data class ImageModelsResponse(
    val models: List<ImageModel>,
)
