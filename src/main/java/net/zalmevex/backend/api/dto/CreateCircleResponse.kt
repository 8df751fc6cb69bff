package net.zalmevex.backend.api.dto

import kotlinx.serialization.Serializable

/**
 * Decoding succeeds only when both model and invitation are present.
 */
@Serializable
data class CreateCircleResponse(
    val model: CircleModel,
    val invitation: InviteResponse
)
