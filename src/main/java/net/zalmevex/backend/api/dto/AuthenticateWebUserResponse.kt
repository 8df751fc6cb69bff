/*
 * Holds the outcome of a web-user authentication: an auth token, user and auth ids, and three Long
 * timing values, with no defaults.
 */
package net.zalmevex.backend.api.dto

import app.dto.serializers.AuthenticateWebUserResponseSerializer
import kotlinx.serialization.Serializable

/**
 * Its custom serializer replaces the plugin-generated one, so its wire format is defined there.
 */
@Serializable(with = AuthenticateWebUserResponseSerializer::class)
data class AuthenticateWebUserResponse (
    val authToken: String,
    val userId: String,
    val authId: String,
    val started: Long,
    val expiration: Long,
    val lifetime: Long
)
