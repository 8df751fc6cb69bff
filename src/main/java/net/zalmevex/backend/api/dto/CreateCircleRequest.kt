package net.zalmevex.backend.api.dto

import kotlinx.serialization.Serializable

/**
 * Only title is required. autoTitle falls back to false and img to null when absent.
 */
@Serializable
data class CreateCircleRequest(
    val title: String,
    val autoTitle: Boolean = false,
    val img: String? = null
)
