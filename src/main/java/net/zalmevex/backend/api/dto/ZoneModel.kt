package net.zalmevex.backend.api.dto

import app.dto.serializers.ZoneModelSerializer
import kotlinx.serialization.Serializable

/**
 * Zone model.
 * @property id unique identifier
 * @property circles list of circle IDs of the zone
 * @property title title of the zone
 * @property address optional address of the zone
 * @property longitude longitude of the zone
 * @property latitude latitude of the zone
 * @property radius radius of the zone
 * @property wifis optional list of WiFi networks of the zone
 * @property lang language of the zone record
 * @property tags tags associated with the zone
 * @property category category of the zone (e.g., Place)
 * @property color color of the zone in hex format (e.g., #fe6436)
 */
@Serializable(with = ZoneModelSerializer::class)
data class ZoneModel(
    val id: String,
    val circles: List<String>,
    val title: String,
    val address: String? = null,
    val longitude: Double,
    val latitude: Double,
    val radius: Float,
    val wifis: List<String>? = listOf(),
    val lang: String = "de",
    val tags: List<String> = listOf(),
    val category: String = "Place",
    val color: String = "#fe6436"
)
