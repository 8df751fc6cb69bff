/*
 * Carries the single dev string sent to request anonymous authentication.
 */
package net.zalmevex.backend.api.dto

import app.dto.serializers.AuthenticateAnonymousRequestSerializer
import kotlinx.serialization.Serializable

@Serializable(with = AuthenticateAnonymousRequestSerializer::class)
data class AuthenticateAnonymousRequest(
    val dev: String,
)
