/*
 * Holds image fields for transfer, each nullable and defaulting to null, so a partly filled image
 * can be built or read.
 */
package net.zalmevex.backend.api.dto

import app.dto.serializers.NullableImageModelSerializer
import kotlinx.serialization.Serializable

@Serializable(with = NullableImageModelSerializer::class)
data class NullableImageModel(
    val id: String? = null,
    val creator: String? = null,
    val height: Int? = null,
    val width: Int? = null,
    val data: String? = null,
    val circles: List<String>? = null,
    val created: Long? = null,
)
