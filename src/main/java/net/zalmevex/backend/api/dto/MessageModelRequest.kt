/*
 * Carries an incoming message record, mirroring MessageModel but with looser nullability.
 */
package net.zalmevex.backend.api.dto

import app.dto.serializers.MessageModelRequestSerializer
import kotlinx.serialization.Serializable

/**
 * Here company and message may be null, while circles has no default and must be supplied.
 */
@Serializable(with = MessageModelRequestSerializer::class)
data class MessageModelRequest(
    val id: String,
    val creator: String,
    val name: String,
    val company: List<String>? = null,
    val circles: List<String>,
    val message: String?,
    val image: EmbeddedImageModelRequest? = null
)
