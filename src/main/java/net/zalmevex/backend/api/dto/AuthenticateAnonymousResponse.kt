package net.zalmevex.backend.api.dto

import kotlinx.serialization.Serializable

/**
 * user defaults to null, so responses without that key still decode.
 */
@Serializable
data class AuthenticateAnonymousResponse(
    val authId: String,
    val accountExists: Boolean,
    val user: String? = null,
)
