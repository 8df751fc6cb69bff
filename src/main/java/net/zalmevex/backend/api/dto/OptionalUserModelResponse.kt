package net.zalmevex.backend.api.dto

import kotlinx.serialization.Serializable

/**
 * A missing "model" key decodes to null instead of failing.
 */
@Serializable
data class OptionalUserModelResponse(val model: UserModel? = null)
