/*
 * Carries a message record with its creator, name, company and circle lists, text and optional
 * image.
 */
package net.zalmevex.backend.api.dto

import app.dto.serializers.MessageModelSerializer
import kotlinx.serialization.Serializable

/**
 * The custom serializer replaces the generated one; list fields default to empty and image to
 * null.
 */
@Serializable(with = MessageModelSerializer::class)
data class MessageModel(
    val id: String,
    val creator: String,
    val name: String,
    val company: List<String> = emptyList(),
    val circles: List<String> = emptyList(),
    val message: String,
    val image: EmbeddedImageModelResponse? = null
)
