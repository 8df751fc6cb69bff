/*
 * An error reply that always has a status; type, message and errors default to null, so each may
 * be missing when decoded.
 */
package net.zalmevex.backend.api.dto

import kotlinx.serialization.Serializable

@Serializable
data class BackendErrorResponse(
    val status: String,
    val type: String? = null,
    val message: String? = null,
    val errors: List<BackendError>? = null
)
