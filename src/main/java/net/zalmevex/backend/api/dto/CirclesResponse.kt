/*
 * Wraps a list of circle models, likewise encoded by its own serializer.
 */
package net.zalmevex.backend.api.dto

import app.dto.serializers.CirclesResponseSerializer
import kotlinx.serialization.Serializable

@Serializable(with = CirclesResponseSerializer::class)
data class CirclesResponse(val models: List<CircleModel>)
