/*
 * Holds an IP address with its latitude, longitude, country code and city name.
 */
package net.zalmevex.backend.api.dto

import app.dto.serializers.Ip2LocationResponseSerializer
import kotlinx.serialization.Serializable

@Serializable(with = Ip2LocationResponseSerializer::class)
data class Ip2LocationResponse(
    val ip: String,
    val latitude: Double,
    val longitude: Double,
    val countryCode: String,
    val cityName: String
)
