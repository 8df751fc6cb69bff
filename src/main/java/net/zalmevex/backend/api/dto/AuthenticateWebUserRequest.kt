package net.zalmevex.backend.api.dto

import kotlinx.serialization.Serializable

/**
 * Neither field has a default, so decoding fails if either key is missing.
 */
@Serializable
data class AuthenticateWebUserRequest(
    val token: String,
    val dev: String,
)
