/*
 * Holds a zone request: circles, title, optional address, coordinates, integer radius, wifi list,
 * language, category and color.
 */
package net.zalmevex.backend.api.dto

import app.dto.serializers.ZoneModelRequestSerializer
import kotlinx.serialization.Serializable

/**
 * A custom serializer sets the wire format instead of the generated one.
 */
@Serializable(with = ZoneModelRequestSerializer::class)
data class ZoneModelRequest (
    val circles: List<String>,
    val title: String,
    val address: String? = null,
    val longitude: Double,
    val latitude: Double,
    val radius: Int,
    val wifis: List<String> = listOf(),
    val lang: String,
    val category: String,
    val color: String
)
