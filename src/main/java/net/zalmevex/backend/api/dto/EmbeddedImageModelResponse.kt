/*
 * Describes an embedded image in a response by its id, height and width, plus a created value held
 * as a Long.
 */
package net.zalmevex.backend.api.dto

import app.dto.serializers.EmbeddedImageModelResponseSerializer
import kotlinx.serialization.Serializable

@Serializable(with = EmbeddedImageModelResponseSerializer::class)
data class EmbeddedImageModelResponse(
    val id: String,
    val height: Int,
    val width: Int,
    val created: Long
)
