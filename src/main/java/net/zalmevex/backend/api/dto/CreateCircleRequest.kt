/*
 * Carries the title for a new circle, plus an optional image and an auto-title flag that default
 * to absent and false.
 */
package net.zalmevex.backend.api.dto

import app.dto.serializers.CreateCircleRequestSerializer
import kotlinx.serialization.Serializable

@Serializable(with = CreateCircleRequestSerializer::class)
data class CreateCircleRequest(
    val title: String,
    val autoTitle: Boolean = false,
    val img: String? = null
)
