package net.zalmevex.backend.api.dto

import kotlinx.serialization.Serializable

/**
 * All three fields are required. Height and width are not range-checked here.
 */
@Serializable
data class EmbeddedImageModelRequest(
    val id: String,
    val height: Int,
    val width: Int
)
