/*
 * Wraps comment text; CommentSerializer handles its encoding and decoding.
 */
package net.zalmevex.backend.support.data

import app.support.serializers.CommentSerializer
import kotlinx.serialization.Serializable

@Serializable(with = CommentSerializer::class)
data class Comment(
    val body: String
)
