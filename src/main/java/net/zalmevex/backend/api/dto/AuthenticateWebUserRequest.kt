/*
 * Carries the token and dev string used to authenticate a web user, read and written by its own
 * serializer.
 */
package net.zalmevex.backend.api.dto

import app.dto.serializers.AuthenticateWebUserRequestSerializer
import kotlinx.serialization.Serializable

@Serializable(with = AuthenticateWebUserRequestSerializer::class)
data class AuthenticateWebUserRequest(
    val token: String,
    val dev: String,
)
