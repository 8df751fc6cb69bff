package net.zalmevex.backend.support.data

import kotlinx.serialization.Serializable

/**
 * Id is a Long, so a non-numeric JSON id fails decoding.
 */
@Serializable
data class CustomField(
    val id: Long,
    val value: String
)
