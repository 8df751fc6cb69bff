/*
 * One key and value pair, with a plugin-generated serializer and no defaults.
 */
package net.zalmevex.backend.api.dto

import kotlinx.serialization.Serializable

@Serializable
data class BackendError(
    val key: String,
    val value: String
)
