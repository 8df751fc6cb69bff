/*
 * Wraps one ZoneModel under model, serialized by a custom serializer.
 */
package net.zalmevex.backend.api.dto

import app.dto.serializers.ZoneModelResponseSerializer
import kotlinx.serialization.Serializable

@Serializable(with = ZoneModelResponseSerializer::class)
data class ZoneModelResponse (
    val model: ZoneModel
)
