package net.zalmevex.backend.api.dto

import kotlinx.serialization.Serializable

// Serialized by its identifier rather than by the constant name
@Serializable(with = LocationModelTypeSerializer::class)
enum class LocationModelType(val identifier: String) {
    /**
     * Identifiers must stay unique because deserialization returns the first constant whose
     * identifier matches.
     */
    HEARTBEAT("heartbeat"),
    CHECKIN("checkin"),
    ALERT("alert"),
    ZONEACTION("zoneaction"),
    LIVETRACKING("livetracking")
}
