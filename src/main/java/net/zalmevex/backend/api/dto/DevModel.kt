/*
 * Holds one optional dev string, null unless given, encoded by a custom serializer.
 */
package net.zalmevex.backend.api.dto

import app.dto.serializers.DevModelSerializer
import kotlinx.serialization.Serializable

@Serializable(with = DevModelSerializer::class)
data class DevModel(
    val dev: String? = null
)
