package net.zalmevex.backend.api.dto

import kotlinx.serialization.Serializable

/**
 * subscribe has no default, so it is always encoded and required.
 */
@Serializable
data class UpdateZoneSubscriptionRequest(
	val subscribe: Boolean,
)
