package net.zalmevex.backend.api.dto

import kotlinx.serialization.Serializable

/**
 * code has no default, so decoding fails when it is absent.
 */
@Serializable
data class JoinCircleRequest(
    val code: String
)
