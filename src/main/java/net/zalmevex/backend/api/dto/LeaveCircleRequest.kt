package net.zalmevex.backend.api.dto

import kotlinx.serialization.Serializable

/**
 * user has no default value, so it is required in input even though it may be null.
 */
@Serializable
data class LeaveCircleRequest(
    val user: String?
)
