/*
 * Holds tracker, trackee, circle and nullable lastMeasured, encoded by TrackingRequestSerializer
 * instead of generated serialization.
 */
package net.zalmevex.backend.api.dto

import app.dto.serializers.TrackingRequestSerializer
import kotlinx.serialization.Serializable

@Serializable(with = TrackingRequestSerializer::class)
class TrackingRequest(
    val tracker: String,
    val trackee: String,
    val lastMeasured: Long?,
    val circle: String
)
