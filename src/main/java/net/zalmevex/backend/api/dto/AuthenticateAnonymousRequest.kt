package net.zalmevex.backend.api.dto

import kotlinx.serialization.Serializable

/**
 * Property names are the JSON keys, so renaming dev breaks clients.
 */
@Serializable
data class AuthenticateAnonymousRequest(
    val dev: String,
)
