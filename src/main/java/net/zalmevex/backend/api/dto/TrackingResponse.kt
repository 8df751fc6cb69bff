/*
 * Reports a tracking status, optionally with a location or consistency model, plus maxTime and
 * maxCount limits defaulting to 15 and 3.
 */
package net.zalmevex.backend.api.dto

import app.dto.serializers.TrackingResponseSerializer
import kotlinx.serialization.Serializable

@Serializable(with = TrackingResponseSerializer::class)
data class TrackingResponse(
    val status: String,
    val refreshing: Boolean? = null,
    val type: String? = null,
    val tracking: LocationModelResponse? = null,
    val consistency: ConsistencyModelResponse? = null,
    val maxTime: Int = 15,
    val maxCount: Int = 3
) {
    /**
     * Nested models are rendered with debugString(), and a null tracking or consistency prints as
     * null through the safe calls.
     */
    override fun toString(): String {
        return "TrackingRequestResponse(status='$status', refreshing=$refreshing, type='$type', tracking=${tracking?.debugString()}, consistency=${consistency?.debugString()}, maxTime=$maxTime, maxCount=$maxCount)"
    }
}
