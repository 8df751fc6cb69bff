/*
 * Pairs a status string with a nullable missing-push-token flag, which has no default and must be
 * passed.
 */
package net.zalmevex.backend.api.dto

import app.dto.serializers.PreciseLocationResponseSerializer
import kotlinx.serialization.Serializable

@Serializable(with = PreciseLocationResponseSerializer::class)
data class PreciseLocationResponse(
    val status: String,
    val missingPushToken: Boolean?,
)
