package net.zalmevex.backend.api.dto

import kotlinx.serialization.Serializable

/**
 * Unlike MessageModel, company may be null, and circles must be present to decode.
 */
@Serializable
data class MessageModelRequest(
    val id: String,
    val creator: String,
    val name: String,
    val company: List<String>? = null,
    val circles: List<String>,
    val message: String?,
    val image: EmbeddedImageModelRequest? = null
)
