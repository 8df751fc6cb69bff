package net.zalmevex.backend.api.dto

import kotlinx.serialization.Serializable

/**
 * No field has a default, and lastMeasured alone accepts null.
 */
@Serializable
class TrackingRequest(
    val tracker: String,
    val trackee: String,
    val lastMeasured: Long?,
    val circle: String
)
