package net.zalmevex.backend.api.dto

import app.dto.serializers.UpdateCircleRequestSerializer
import kotlinx.serialization.Serializable

/**
 * Null defaults let a client omit any field, and omitting all three makes isImageDeletion true.
 */
@Serializable(with = UpdateCircleRequestSerializer::class)
data class UpdateCircleRequest(
    val title: String? = null,
    val autoTitle: Boolean? = null,
    val img: String? = null
) {
    /**
     * A request with all fields null signals an image deletion rather than "no changes".
     */
    internal val isImageDeletion: Boolean
        get() = title == null && autoTitle == null && img == null

    override fun toString(): String {
        return "UpdateCircleRequest(title=$title, autoTitle=$autoTitle, img=$img)"
    }
}
