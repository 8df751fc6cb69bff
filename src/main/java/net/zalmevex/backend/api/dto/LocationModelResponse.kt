/*
 * Holds one location record with required coordinates, creation time and creator, plus optional
 * descriptive, grouping and motion fields. Encoding goes through a custom serializer instead of
 * the generated one, and the record offers a short debug summary.
 */
package net.zalmevex.backend.api.dto

import app.dto.serializers.LocationModelResponseSerializer
import kotlinx.serialization.Serializable

@Serializable(with = LocationModelResponseSerializer::class)
data class LocationModelResponse(
    val id: String? = null,
    val created: Long,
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
    val circles: List<String> = emptyList(),
    val message: String? = null,
    val type: String? = null,
    val image: EmbeddedImageModelResponse? = null,
    val longitude: Double,
    val latitude: Double,
    val accuracy: Int? = null,
    val course: Float? = null,
    val speed: Float? = null,
    val optimized: Boolean? = null
) {
    /**
     * Latitude comes before longitude, and a null accuracy or type is printed as the text "null".
     */
    fun debugString(): String {
        val latlong = "$latitude,$longitude"
        return "Location{latlong=$latlong, acc=$accuracy, type=$type}"
    }
}
