/*
 * Holds an email authentication request with email, dev, code and an optional authId.
 */
package net.zalmevex.backend.api.dto

import app.dto.serializers.AuthenticateEmailRequestSerializer
import kotlinx.serialization.Serializable
import util.formatNullable

@Serializable(with = AuthenticateEmailRequestSerializer::class)
data class AuthenticateEmailRequest(
    val email: String,
    val dev: String,
    val code: String,
    val authId: String? = null,
) {
    /**
     * Replaces the data class toString so that authId is rendered through formatNullable.
     */
    override fun toString(): String =
        "AuthenticateEmailRequest(email='$email', dev='$dev', code='$code', authId=${formatNullable(authId)})"
}
