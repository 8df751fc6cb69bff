package net.zalmevex.backend.api.dto

import app.dto.serializers.ImageModelRequestSerializer
import kotlinx.serialization.Serializable
import w3.describeData

/**
 * toString is written by hand, so any field added here must also be added there to be printed.
 */
@Serializable(with = ImageModelRequestSerializer::class)
data class ImageModelRequest(
    val id: String,
    val height: Int,
    val width: Int,
    val creator: String?,
    val data: String?,
    val circles: List<String>,
) {
    // The image data is not printed as is but passed through describeData.
    override fun toString(): String =
        "ImageModelRequest(id='$id', height=$height, width=$width, creator=$creator, data=${describeData(data)}, circles=$circles)"
}
