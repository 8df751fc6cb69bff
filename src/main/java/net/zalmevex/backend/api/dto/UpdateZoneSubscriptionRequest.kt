/*
 * Request body carrying one required subscribe flag, which has no default value.
 */
package net.zalmevex.backend.api.dto

import app.dto.serializers.UpdateZoneSubscriptionRequestSerializer
import kotlinx.serialization.Serializable

/**
 * Serialization goes through the named custom serializer instead of a generated one.
 */
@Serializable(with = UpdateZoneSubscriptionRequestSerializer::class)
data class UpdateZoneSubscriptionRequest(
	val subscribe: Boolean,
)
