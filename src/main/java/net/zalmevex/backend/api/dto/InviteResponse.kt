package net.zalmevex.backend.api.dto

import kotlinx.serialization.Serializable

/**
 * link may be omitted from input; code, created and expiry are required.
 */
@Serializable
data class InviteResponse(
    val code: String,
    val created: Long,
    val link: String? = null,
    val expiry: Long
)
