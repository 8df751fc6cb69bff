/*
 * Carries one nullable user string, which has no default and must be passed.
 */
package net.zalmevex.backend.api.dto

import app.dto.serializers.LeaveCircleRequestSerializer
import kotlinx.serialization.Serializable

@Serializable(with = LeaveCircleRequestSerializer::class)
data class LeaveCircleRequest(
    val user: String?
)
