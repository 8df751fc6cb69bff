/*
 * Holds a session response: an auth token plus numeric start, expiration and lifetime values,
 * decoded through a custom serializer.
 */
package net.zalmevex.backend.api.dto

import app.dto.serializers.SessionResponseSerializer
import kotlinx.serialization.Serializable

@Serializable(with = SessionResponseSerializer::class)
data class SessionResponse(
    val authToken: String,
    val started: Long,
    val expiration: Long,
    val lifetime: Long
)
