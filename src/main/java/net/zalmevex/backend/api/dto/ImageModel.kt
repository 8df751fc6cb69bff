/*
 * Describes one image: its id, creator, pixel height and width, optional data that defaults to
 * null, circles, and creation time.
 */
package net.zalmevex.backend.api.dto

import app.dto.serializers.ImageModelSerializer
import kotlinx.serialization.Serializable

@Serializable(with = ImageModelSerializer::class)
data class ImageModel(
    val id: String,
    val creator: String,
    val height: Int,
    val width: Int,
    val data: String? = null,
    val circles: List<String>,
    val created: Long,
)
