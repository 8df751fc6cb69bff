/*
 * Holds one zone action sample (identity, time, creator, position, tags, circles and dir) and
 * serializes it through a custom serializer. It also provides a comparator for sorting such
 * requests by measured value, then by dir.
 */
package net.zalmevex.backend.api.dto

import app.dto.serializers.ZoneActionModelRequestSerializer
import kotlinx.serialization.Serializable

/**
 * id, measured, creator, longitude, latitude, circles and dir have no defaults, so each
 * construction must supply them.
 */
@Serializable(with = ZoneActionModelRequestSerializer::class)
data class ZoneActionModelRequest (
    val id: String,
    val measured: Long,
    val creator: String,
    val name: String? = null,
    val title: String? = null,
    val address: String? = null,
    val poi: String? = null,
    val zone: String? = null,
    val wifi: String? = null,
    val addressMedium: String? = null,
    val tags: List<String> = listOf(),
    val company: List<String> = listOf(),
    val message: String? = null,
    @Serializable(with = LocationModelTypeSerializer::class)
    val type: LocationModelType = LocationModelType.ZONEACTION,
    val image: EmbeddedImageModelRequest? = null,
    val longitude: Double,
    val latitude: Double,
    val accuracy: Int? = null,
    val course: Float? = null,
    val speed: Float? = null,
    val optimized: Boolean? = null,
    val circles: List<String>,
    @Serializable(with = ZoneActionDirSerializer::class)
    val dir: ZoneActionDir
) {
    fun debugString(): String {
        // Includes only position, accuracy and type, with no id, creator or time; a null accuracy
        // prints as acc=null.
        return "Location{latlong=$latitude,$longitude, acc=$accuracy, type=$type}"
    }

    companion object {
        // Orders by measurement time; on equal times the higher dir comes first.
        @JvmField
        val COMPARATOR_UPLOAD: Comparator<ZoneActionModelRequest> = Comparator { a: ZoneActionModelRequest, b: ZoneActionModelRequest ->
            val gt = a.measured.compareTo(b.measured)
            // Negating dir's compareTo flips its order, so a result of 1 becomes -1 and a is
            // placed before b.
            if (gt == 0) {
                -a.dir.compareTo(b.dir)
            } else {
                // Long.compareTo sorts ascending: if a.measured is 100 and b.measured is 200, the
                // result is -1 and a comes first.
                gt
            }
        }
    }
}
