package net.zalmevex.backend.api.dto

import kotlinx.serialization.Serializable

/**
 * dev may be absent or null, and either way it decodes to null.
 */
@Serializable
data class DevModel(
    val dev: String? = null
)
