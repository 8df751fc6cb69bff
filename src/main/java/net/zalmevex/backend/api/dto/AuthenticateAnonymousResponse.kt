/*
 * Holds the reply to anonymous authentication: an authId, whether an account exists, and an
 * optional user that defaults to null.
 */
package net.zalmevex.backend.api.dto

import app.dto.serializers.AuthenticateAnonymousResponseSerializer
import kotlinx.serialization.Serializable

@Serializable(with = AuthenticateAnonymousResponseSerializer::class)
data class AuthenticateAnonymousResponse(
    val authId: String,
    val accountExists: Boolean,
    val user: String? = null,
)
