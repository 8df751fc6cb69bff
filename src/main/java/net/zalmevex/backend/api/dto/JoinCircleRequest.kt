/*
 * Carries the single code string that a join request sends.
 */
package net.zalmevex.backend.api.dto

import app.dto.serializers.JoinCircleRequestSerializer
import kotlinx.serialization.Serializable

@Serializable(with = JoinCircleRequestSerializer::class)
data class JoinCircleRequest(
    val code: String
)
