/*
 * Wraps exactly one non-null SettingsModel; a custom serializer handles its encoding.
 */
package net.zalmevex.backend.api.dto

import app.dto.serializers.SettingsModelResponseSerializer
import kotlinx.serialization.Serializable

@Serializable(with = SettingsModelResponseSerializer::class) data class SettingsModelResponse(
    val model: SettingsModel
)
