/*
 * Describes an embedded image in a request by its id and its integer height and width.
 */
package net.zalmevex.backend.api.dto

import app.dto.serializers.EmbeddedImageModelRequestSerializer
import kotlinx.serialization.Serializable

@Serializable(with = EmbeddedImageModelRequestSerializer::class)
data class EmbeddedImageModelRequest(
    val id: String,
    val height: Int,
    val width: Int
)
