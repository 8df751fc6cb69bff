package net.zalmevex.backend.api.dto

import kotlinx.serialization.Serializable

/**
 * Settings arrive under a required model key; decoding fails without it.
 */
@Serializable data class SettingsModelResponse(
    val model: SettingsModel
)
