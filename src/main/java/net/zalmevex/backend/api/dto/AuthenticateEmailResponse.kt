/*
 * Holds the email authentication reply; user is optional and defaults to null, while provider must
 * always be given.
 */
package net.zalmevex.backend.api.dto

import app.dto.serializers.AuthenticateEmailResponseSerializer
import kotlinx.serialization.Serializable

@Serializable(with = AuthenticateEmailResponseSerializer::class)
data class AuthenticateEmailResponse(
    val email: String,
    val authId: String,
    val accountExists: Boolean,
    val user: String? = null,
    val provider: String,
)
