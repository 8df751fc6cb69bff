package net.zalmevex.backend.api.dto

import kotlinx.serialization.Serializable

/**
 * Same "models" wrapper. A missing key fails decoding, but an empty list is valid.
 */
@Serializable
data class CirclesResponse(val models: List<CircleModel>)
