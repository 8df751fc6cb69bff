package net.zalmevex.backend.api.dto

import kotlinx.serialization.Serializable

/**
 * Every field is non-null with no default, so decoding fails if any is missing.
 */
@Serializable
data class Ip2LocationResponse(
    val ip: String,
    val latitude: Double,
    val longitude: Double,
    val countryCode: String,
    val cityName: String
)
