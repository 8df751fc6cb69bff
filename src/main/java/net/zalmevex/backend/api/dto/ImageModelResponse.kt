package net.zalmevex.backend.api.dto

import kotlinx.serialization.Serializable

/**
 * The single image is sent nested under a "model" key, not at top level.
 */
@Serializable
data class ImageModelResponse(
    val model: ImageModel,
)
