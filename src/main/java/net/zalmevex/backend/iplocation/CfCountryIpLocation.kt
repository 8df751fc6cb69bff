/*
 * Serializable IP location record whose four text fields are handled by NullableStringSerializer,
 * while the coordinates are plain doubles.
 */
package net.zalmevex.backend.iplocation

import ipserialization.NullableStringSerializer
import kotlinx.serialization.Serializable

/**
 * Latitude and longitude have no default and are not nullable, so decoding input that lacks either
 * one fails.
 */
@Serializable
data class CfCountryIpLocation(
    @Serializable(with = NullableStringSerializer::class)
    val city: String?,
    @Serializable(with = NullableStringSerializer::class)
    val countryCode: String?,
    val latitude: Double,
    val longitude: Double,
    @Serializable(with = NullableStringSerializer::class)
    val postalCode: String?,
    @Serializable(with = NullableStringSerializer::class)
    val regionCode: String?,
)
