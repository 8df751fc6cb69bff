package net.zalmevex.backend.support.data

import kotlinx.serialization.Serializable

/**
 * Neither name nor email has a default; both keys must be present.
 */
@Serializable
data class Requester(
    val name: String,
    val email: String
)
