package net.zalmevex.backend.api.dto

import kotlinx.serialization.Serializable

/**
 * userId has no default, so the key must be present, though it may be null.
 */
@Serializable
class PreciseLocationRequest(
    val userId: String?,
)
