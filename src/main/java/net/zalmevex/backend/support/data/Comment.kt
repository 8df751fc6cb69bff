package net.zalmevex.backend.support.data

import kotlinx.serialization.Serializable

/**
 * Body has no default, so decoding fails when the JSON omits it.
 */
@Serializable
data class Comment(
    val body: String
)
