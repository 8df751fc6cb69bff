/*
 * Holds a push title and description; deeplink defaults to null and may be omitted.
 */
package net.zalmevex.backend.api.dto

import app.dto.serializers.RemotePushMessageSerializer
import kotlinx.serialization.Serializable

@Serializable(with = RemotePushMessageSerializer::class)
data class RemotePushMessage(
    val title: String,
    val description: String,
    val deeplink: String? = null
)
