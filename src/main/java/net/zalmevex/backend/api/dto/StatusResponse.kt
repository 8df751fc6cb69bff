package net.zalmevex.backend.api.dto

import app.dto.serializers.StatusResponseSerializer
import kotlinx.serialization.Serializable

// Exposes the nested maps as collections of their values, keyed by the outer map's keys
@Serializable(with = StatusResponseSerializer::class)
data class StatusResponse(
    internal val internalConsistencies: Map<String, Map<String, ConsistencyModelResponse>> = emptyMap(),
    internal val internalTrackings: Map<String, Map<String, LocationModelResponse>> = emptyMap()
) {
    /**
     * Inner map keys are dropped and only values kept per outer key, e.g. {a:{x:c1,y:c2}} becomes
     * {a:[c1,c2]}.
     */
    fun consistencies(): Map<String, Collection<ConsistencyModelResponse>> =
        internalConsistencies.mapValues { it.value.values }

    fun trackings(): Map<String, Collection<LocationModelResponse>> =
        internalTrackings.mapValues { it.value.values }
}
