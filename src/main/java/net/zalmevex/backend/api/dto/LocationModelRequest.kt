/*
 * Holds one location report as a data class. Id, creator, type, latitude and longitude must be
 * passed, though id and the coordinates may be null; the other fields default to null or empty
 * lists. Two methods give a short summary for logs.
 */
package net.zalmevex.backend.api.dto

import app.dto.serializers.LocationModelRequestSerializer
import kotlinx.serialization.Serializable

/**
 * The named serializer encodes and decodes the whole class instead of the generated one.
 */
@Serializable(with = LocationModelRequestSerializer::class)
data class LocationModelRequest(

    val id: String?,
    val measured: Long? = null,
    val creator: String,
    val name: String? = null,
    val title: String? = null,
    val address: String? = null,
    val poi: String? = null,
    val zone: String? = null,
    val wifi: String? = null,
    val addressMedium: String? = null,
    val tags: List<String> = emptyList(),
    val company: List<String> = emptyList(),
    val message: String? = null,
    @Serializable(with = LocationModelTypeSerializer::class)
    val type: LocationModelType,
    val image: EmbeddedImageModelRequest? = null,
    val longitude: Double?,
    val latitude: Double?,
    val accuracy: Int? = null,
    val course: Float? = null,
    val speed: Float? = null,
    val circles: List<String>? = null,
    val optimized: Boolean? = null
) {
    /**
     * Latitude is printed before longitude, and null fields appear as the text null.
     */
    fun debugString(): String {
        return "Location{latlong=$latitude,$longitude, acc=$accuracy, type=$type}"
    }

    /**
     * Gives the same summary as debugString, with the id added at the end.
     */
    fun debugStringWithId(): String {
        return "Location{latlong=$latitude,$longitude, acc=$accuracy, type=$type, id=$id}"
    }
}
