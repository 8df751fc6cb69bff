/*
 * Pairs the created circle's model with an invitation response, encoded by a custom serializer.
 */
package net.zalmevex.backend.api.dto

import app.dto.serializers.CreateCircleResponseSerializer
import kotlinx.serialization.Serializable

@Serializable(with = CreateCircleResponseSerializer::class)
data class CreateCircleResponse(
    val model: CircleModel,
    val invitation: InviteResponse
)
