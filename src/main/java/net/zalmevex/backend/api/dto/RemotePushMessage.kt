package net.zalmevex.backend.api.dto

import kotlinx.serialization.Serializable

/**
 * Only deeplink may be omitted when decoding; it then becomes null.
 */
@Serializable
data class RemotePushMessage(
    val title: String,
    val description: String,
    val deeplink: String? = null
)
